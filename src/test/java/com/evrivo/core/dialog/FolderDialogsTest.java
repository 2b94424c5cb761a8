/*
 * Works through the new-folder dialog of the favourites screen and the folder picker of an
 * article. addFolder opens the dialog from the menu and returns its name field. The positive
 * button's enabled flag is what is checked, so the button is fetched again from each new dialog.
 * The second part opens the word at position 8 of the main list, files it into the "Tiere" folder
 * made earlier, and then repeats the same steps, expecting a refusal toast.
 */
package com.evrivo.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Folder rules: a taken or empty folder name can't be created (names compare without case); an entry goes into a folder once. */
@RunWith(RobolectricTestRunner.class)
public class FolderDialogsTest {

    static EditText addFolder(Activity favorites) throws Exception {
        shadowOf(favorites).clickMenuItem(R.id.add_folder);
        Start.settle();
        return (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.new_folder_name);
    }

    @Test
    public void takenNamesAndRepeatedEntriesAreRefused() throws Exception {
        Activity words = Start.launch();
        shadowOf(words).clickMenuItem(R.id.favorites);
        Activity favorites = Steps.next(words);
        EditText name = addFolder(favorites);
        Button create = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // With an empty name, the create button starts disabled.
        assertFalse(create.isEnabled());
        // "zuhause" matches, without regard to case, the folder already listed. The button stays
        // disabled and the forced click creates nothing, so the list still has one row.
        name.setText("zuhause");
        assertFalse(create.isEnabled());
        create.performClick();
        Start.settle();
        assertEquals(1, ((ListView) favorites.findViewById(R.id.list)).getCount());
        name = addFolder(favorites);
        create = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        name.setText("Tiere");
        assertTrue(create.isEnabled());
        create.performClick();
        Start.settle();
        assertTrue(Start.visibleTexts(favorites).contains("Tiere"));

        ListView list = (ListView) words.findViewById(R.id.list);
        // Position 8 is clicked with its child view and adapter id, the way a tap would report it.
        list.performItemClick(list.getChildAt(8), 8, list.getItemIdAtPosition(8));
        Start.settle();
        Activity article = Steps.next(words);
        for (int i = 0; i < 2; i++) {
            shadowOf(article).clickMenuItem(R.id.favorites_add);
            Start.settle();
            AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
            ListView folders = (ListView) ((ViewGroup) pick.findViewById(R.id.selection_control_frame)).getChildAt(0);
            // Index 1 of the picker's list must be the new folder; that is the index clicked
            // below.
            assertEquals("Tiere", folders.getItemAtPosition(1));
            folders.performItemClick(null, 1, 1);
            Start.settle();
            // Trace of the loop: at i = 0 the entry is filed and the dialog closes, so isShowing
            // is false. At i = 1 the entry is already in Tiere, so the dialog stays open and a
            // toast is shown.
            assertEquals(i == 1, pick.isShowing());
        }
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(favorites.getString(R.string.folder_already_has_entry), toast.getText().toString());
    }
}
