/*
 * Adds an entry to favourites through the add dialog, into a folder it first creates. The test
 * then opens the favourites screen, enters the folder, adds the same entry at the top level,
 * removes it from the folder and finally deletes the folder. addToFavourites and confirmRemoval
 * wrap the dialog steps, and each settles the main thread before the next check. Folder rows are
 * found by name, while the final removal picks its row from the order of the visible texts, so
 * either order of folder and entry works.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** An article goes into a new favourites folder, is moved to the top level and the folder is removed. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    /** In the opened article, adds it to favourites, into the folder of the given name (first making it) or the top level. */
    static void addToFavourites(Activity article, String folder, boolean create) throws Exception {
        shadowOf(article).clickMenuItem(R.id.favorites_add);
        Start.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (create) {
            // The neutral button leads to the new-folder name field, and the positive button
            // confirms the typed name.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            ((EditText) dialog.findViewById(R.id.new_folder_name)).setText(folder);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The folder list is the first child of the dialog's selection frame.
        ListView folders = (ListView) ((ViewGroup) dialog.findViewById(R.id.selection_control_frame)).getChildAt(0);
        // Row 0 is the top level. Rows from 1 onwards are matched by name, so a null folder keeps
        // row 0, and if a name appears twice the last match wins.
        int row = 0;
        for (int i = 1; i < folders.getCount(); i++)
            if (folders.getItemAtPosition(i).equals(folder))
                row = i;
        folders.performItemClick(null, row, row);
        Start.settle();
        // Picking a row must close the dialog.
        assertFalse(dialog.isShowing());
        // Finishes the article so the following steps act on the screen that opened it.
        article.finish();
    }

    static void confirmRemoval(ListView list, int row) throws Exception {
        // Calls the long-click listener directly, passing row as both child index and position,
        // which holds only while the list is scrolled to the top; then confirms with the positive
        // button.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
    }

    @Test
    public void addIntoNewFolderMoveToTopAndRemoveFolder() throws Exception {
        Activity words = Start.launch();
        ListView list = (ListView) words.findViewById(R.id.list);
        // Row 2 of the word list is Baum, as the folder's content shows later.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Start.settle();
        addToFavourites(Steps.next(words), "Bäume", true);

        shadowOf(words).clickMenuItem(R.id.favorites);
        Activity favorites = Steps.next(words);
        ListView entries = (ListView) favorites.findViewById(R.id.list);
        List<String> shown = Start.visibleTexts(favorites);
        // At the top level only the new folder shows, not the entry inside it.
        assertTrue(shown.toString(), shown.contains("Bäume") && !shown.contains("Baum"));
        // Row 0 opens the folder, whose list then holds just the one entry.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        Start.settle();
        assertEquals(1, entries.getCount());
        assertTrue(Start.visibleTexts(favorites).contains("Baum"));

        // move: from the folder, add the entry to the top level, then remove it from the folder
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        Start.settle();
        // A null folder with create false selects row 0, the top level.
        addToFavourites(Steps.next(favorites), null, false);
        confirmRemoval(entries, 0);
        // Removing the entry leaves the folder empty.
        assertEquals(0, entries.getCount());
        // Back leaves the folder for the top level, where both the folder and the moved entry are
        // listed.
        favorites.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.settle();
        shown = Start.visibleTexts(favorites);
        assertTrue(shown.toString(), shown.contains("Bäume") && shown.contains("Baum"));

        // Removes the folder's row, choosing 0 or 1 by which of the two names is shown first.
        confirmRemoval(entries, shown.indexOf("Bäume") < shown.indexOf("Baum") ? 0 : 1);
        Start.settle();
        shown = Start.visibleTexts(favorites);
        assertTrue(shown.toString(), !shown.contains("Bäume") && shown.contains("Baum") && shown.contains("Zuhause"));
    }
}
