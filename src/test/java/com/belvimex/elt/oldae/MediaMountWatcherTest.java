/*
 * Checks that mount and unmount broadcasts for a removable card change the list of storage
 * volumes, and that they switch a product page that is already open between offering the download
 * and offering to open the base. The base is placed on the card before launch, so at first the
 * page sees one volume and no usable base. Each broadcast sets the emulated storage state, then
 * sends the intent, then lets queued work run before the test asserts.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A media mount/unmount broadcast reaches MediaReceiver, and its listeners (the product page) see the card's base. */
@RunWith(RobolectricTestRunner.class)
public class MediaMountWatcherTest {

    /**
     * The state is set before the intent goes out, so whatever handles the intent already sees the
     * new state. Start.settle() then lets the posted work finish before the caller asserts.
     */
    private static void broadcast(File card, String state, String action) throws Exception {
        ShadowEnvironment.setExternalStorageState(card, state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromFile(card)));
        Start.settle();
    }

    @Test
    public void mountAndUnmountReachTheListeners() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File card = app.getExternalFilesDirs(null)[0];
        // Marking the first external files directory as removable makes it a card whose presence
        // depends on the mount state.
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        Bases.placeBase(card); // downloaded to the SD card earlier, which is not in now
        // The product is recorded as an in-app purchase, so the button the page shows depends only
        // on whether the base can be reached.
        PurchaseStatus2.savePurchase(Bases.product(), PurchaseStatus2.IN_APP);
        Activity mine = Screens.next(Start.launch()).get();
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        // Tapping the first row opens that product's page, and the same page object stays open
        // through both broadcasts.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity page = Screens.next(mine).get();
        assertTrue(Start.visibleTexts(page).contains("Download dictionary (" + Bases.size() + ")"));
        // Before the mount only one volume is known, so the base on the card is not found and the
        // page offers the download with the base's size.
        assertEquals(1, StorageVolumes.getAllVolumes().size());

        broadcast(card, Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED);
        // After the mount the volume count goes from 1 to 2, and the page shows Open without being
        // rebuilt.
        assertEquals(2, StorageVolumes.getAllVolumes().size());
        assertTrue(Start.visibleTexts(page).contains("Open"));

        // Unmounting brings the count back to 1 and the page back to the download offer.
        broadcast(card, Environment.MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_UNMOUNTED);
        assertEquals(1, StorageVolumes.getAllVolumes().size());
        assertTrue(Start.visibleTexts(page).contains("Download dictionary (" + Bases.size() + ")"));
    }
}
