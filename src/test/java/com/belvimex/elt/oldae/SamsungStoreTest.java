package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evrivo.core.AppStore;
import com.evrivo.core.AppUtils;
import com.torvibex.dictionary.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Buying, price sync and restore in a Samsung build (manifest meta-data appstore=samsung) ask the Samsung IAP stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SamsungStoreTest.SamsungBuild.class)
public class SamsungStoreTest {

    /** The app as built for Samsung Apps: the binary manifest can't be swapped under Robolectric, so its meta-data is set before the app starts. */
    public static class SamsungBuild extends LaunchApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate(), so everything the app reads while starting already sees
            // appstore=samsung in the package meta-data.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData.putString("appstore", "samsung");
            super.onCreate();
        }
    }

    @Test
    public void samsungStoreOffersNothingAndHoldsNoPurchase() throws Exception {
        Activity words = Start.launch();
        // This confirms that the meta-data took effect. Without it, the checks below could pass on
        // another store's path.
        assertEquals(AppStore.SAMSUNG, AppStore.current);
        Product product = LaunchApplication.getProduct();

        // buy: the stand-in offers no item, so the product can't be bought
        BuyTest.tapBuy(words);
        // The purchase is refused with the store's error dialog, and nothing is recorded as
        // bought.
        assertEquals(words.getString(R.string.iap_error_undefined_or_product_does_not_exist), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(PurchaseStatus2.isAvailable(product));

        // price sync when the catalog opens: the stand-in reports no item, no price is stored
        Navigator.navigate(words, InfoType.FIND_DICTIONARY_STATE);
        Robolectric.buildActivity(CatalogoActivity.class, shadowOf(words).getNextStartedActivity()).setup();
        Start.settle();
        // The billing work must have finished before the stored prices are read.
        assertFalse(BillingManager.getInstance().isRunning());
        // No price arrived, so the sync still counts as due and the stored list price stays zero.
        assertTrue(PurchaseStatus2.isPriceSyncDue(words));
        assertEquals(Price.ZERO, PurchaseStatus2.getPrices(product).listPrice);

        // restore from the Samsung inbox: it is empty, so an in-app purchase recorded earlier is dropped (refunded)
        PurchaseStatus2.savePurchase(product, PurchaseStatus2.IN_APP);
        Activity again = Start.launch();
        AppUtils.restorePurchases(again);
        Start.settle();
        assertEquals(again.getString(R.string.restore_purchasing_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(PurchaseStatus2.isAvailable(product));
    }
}
