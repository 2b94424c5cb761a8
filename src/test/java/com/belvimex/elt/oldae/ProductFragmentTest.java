/*
 * Places a base in the app's files directory, launches in demo mode, reports a purchase through
 * PurchaseManager, then opens the product page from the Manage drawer item. The page's open button
 * must be visible. Clicking it must start CatalogActivity, leave demo mode, point the app at the
 * placed base and show that base's first headword.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.torvibex.dictionary.LaunchApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product page opens from "my dictionaries" and its "open" switches the app to the product's dictionary. */
@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {

    @Test
    public void openOnTheProductPageSwitchesToTheDictionary() throws Exception {
        // the dictionary's base was downloaded earlier; the demo opens until the store answers that it is bought
        File base = Bases.placeBase(RuntimeEnvironment.getApplication().getFilesDir());
        Activity words = Start.launch();
        assertTrue(LaunchApplication.isDemoMode());
        // The purchase is reported before the Manage list opens, so the list and the page are
        // built in the bought state.
        PurchaseManager.getInstance().notifyPurchased(words, Bases.product(), "bought");

        Activity mine = Screens.drawer(words, "Manage").get();
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        // Tapping the first row opens that product's page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity page = Screens.next(mine).get();
        assertTrue(Start.visibleTexts(page).contains("German\nEnglish"));
        Button open = (Button) page.findViewById(R.id.app);
        assertEquals(View.VISIBLE, open.getVisibility());

        open.performClick();
        Activity dictionary = Screens.next(page).get();
        assertTrue(dictionary instanceof CatalogActivity);
        assertFalse(LaunchApplication.isDemoMode());
        // The stored base must equal the absolute path that placeBase returned, so a relative or
        // different path fails here.
        assertEquals(base.getAbsolutePath(), LaunchApplication.getBase());
        // The first visible text is the first headword read from the placed base.
        assertEquals("Apfel", Start.visibleTexts(dictionary).get(0));
    }
}
