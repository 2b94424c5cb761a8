/*
 * Sets the price the billing layer will report, launches the app, opens the catalog screen, and
 * checks that starting the catalog runs a price query that ends once queued work settles.
 * Afterwards the reported text is stored as the list price and no further sync is due. The product
 * is still not available, because a price records no purchase.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.InAppBillingStandIn;
import com.torvibex.dictionary.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening the catalog syncs the prices: BillingManager -> ProductsQueryTask -> BillingHelper -> billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PriceSyncTest {

    @Test
    public void catalogAsksTheStoreForPricesAndStoresWhatItReports() throws Exception {
        InAppBillingStandIn.setPriceForTest("de_en", "4,99 €");
        Activity words = Start.launch();
        Product product = LaunchApplication.getProduct();
        // A fresh launch has no stored sync yet, so a sync is due.
        assertTrue(PurchaseStatus2.isPriceSyncDue(words));

        Navigator.navigate(words, InfoType.FIND_DICTIONARY_STATE);
        // The catalog is built from the intent that navigation started. Setting it up starts
        // BillingManager, which stays running until settle lets the query finish.
        Activity catalog = Robolectric.buildActivity(CatalogoActivity.class, shadowOf(words).getNextStartedActivity()).setup().get();
        assertTrue(BillingManager.getInstance().isRunning());
        Start.settle();
        assertFalse(BillingManager.getInstance().isRunning());
        // the price the store reported is stored, and the next sync is a day away
        assertFalse(PurchaseStatus2.isPriceSyncDue(catalog));
        assertEquals("4,99 €", PurchaseStatus2.getPrices(product).listPrice.text);
        assertFalse(PurchaseStatus2.isAvailable(product));
    }
}
