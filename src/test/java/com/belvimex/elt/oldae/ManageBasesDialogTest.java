/*
 * Places the shipped base in internal storage, marks the product bought and opens "my
 * dictionaries", with a removable, mounted external directory acting as the SD card. The manage
 * dialog lists the storages in its scroll view, SD card first. The test drags the base onto the SD
 * card by dispatching drag events by hand and deletes it there. It then places the base again and
 * deletes it through the selection's menu. Each step settles the main looper before files, rows or
 * toasts are read.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Pair;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** In "my dictionaries" a base moves between the internal storage and an SD card, and bases are deleted. */
@RunWith(RobolectricTestRunner.class)
public class ManageBasesDialogTest {

    /**
     * Long-clicking the first row selects the product, which makes the manage and delete items
     * available in the options menu.
     */
    private static void selectProduct(Activity mine) throws Exception {
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Start.settle();
    }

    /**
     * Presses the positive button of the newest alert dialog, the confirmation a delete asks for,
     * then settles.
     */
    private static void confirm() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
    }

    @Test
    public void basesMoveBetweenStoragesAndAreDeleted() throws Exception {
        // The first external files directory is marked mounted and removable, and the dialog then
        // titles it SD card.
        File card = RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0];
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        File internal = Bases.placeBase(RuntimeEnvironment.getApplication().getFilesDir());
        PurchaseStatus2.savePurchase(Bases.product(), PurchaseStatus2.IN_APP); // bought and downloaded
        Activity words = Start.launch();
        Activity mine = Screens.drawer(words, "Manage").get();

        selectProduct(mine);
        assertNotNull(shadowOf(mine).getOptionsMenu().findItem(R.id.manage));
        shadowOf(mine).clickMenuItem(R.id.manage);
        Start.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup storages = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.scroll)).getChildAt(0);
        View sd = storages.getChildAt(0), phone = storages.getChildAt(1);
        assertEquals("SD card", ((TextView) sd.findViewById(R.id.title)).getText().toString());
        ViewGroup onPhone = (ViewGroup) phone.findViewById(R.id.content), onSd = (ViewGroup) sd.findViewById(R.id.content);
        assertEquals(1, onPhone.getChildCount());
        assertEquals(0, onSd.getChildCount());

        // drag the base from the internal storage onto the SD card
        View base = onPhone.getChildAt(0);
        assertTrue(base.performLongClick());
        // The drag payload pairs the source storage's tag with the base view and is passed as each
        // event's local state.
        Object dragged = new Pair(phone.getTag(), base);
        // The drag-started, drop and drag-ended events are dispatched to the SD card view in that
        // order, with result true only on the drop.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED})
            sd.dispatchDragEvent(DragEvent.obtain(action, 0, 0, 0, 0, 0, dragged, null, null, null, null, action == DragEvent.ACTION_DROP));
        // Settling repeats up to five times until a toast appears, because the move does not
        // finish within a single settle.
        for (int i = 0; i < 5 && ShadowToast.getTextOfLatestToast() == null; i++)
            Start.settle();
        assertEquals("The base is moved.", ShadowToast.getTextOfLatestToast());
        File moved = new File(card, internal.getName());
        assertFalse(internal.exists());
        // The moved file keeps the full base length, and the internal copy is gone.
        assertEquals(Bases.base().length, moved.length());
        assertEquals(1, onSd.getChildCount());

        // delete it there
        onSd.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        assertFalse(moved.exists());
        assertEquals(0, onSd.getChildCount());
        // OK closes the manage dialog before the base is placed again.
        dialog.findViewById(R.id.ok).performClick();

        // downloaded again, then deleted from the selection's menu
        Bases.placeBase(RuntimeEnvironment.getApplication().getFilesDir());
        selectProduct(mine);
        // Deleting from the menu also goes through a confirmation, and it removes the internal
        // file.
        shadowOf(mine).clickMenuItem(R.id.delete);
        confirm();
        assertFalse(internal.exists());
        assertEquals("The bases are deleted.", ShadowToast.getTextOfLatestToast());
    }
}
