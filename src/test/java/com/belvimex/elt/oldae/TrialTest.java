package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The promo (trial) period comes from the catalog's promo entry and its dates, and grants nothing beyond them. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    /**
     * This is 86,400,000 ms. The L suffix makes the product long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void promoFollowsTheCatalogAndItsDates() throws Exception {
        Start.launch();
        Product product = LaunchApplication.getProduct();
        TrialManager trial = TrialManager.getInstance();
        // the shipped catalog has no promo period: the demo opens
        assertFalse(trial.isWithinPeriod());
        assertEquals(LicenseType.DEMO, product.getLicenseType());
        assertTrue(LaunchApplication.isDemoMode());

        // a period from today through 9 days on: the product is free to use (promo), not bought
        trial.loadConfig(promo(0, 9, null));
        assertTrue(product.isPromo());
        assertEquals(LicenseType.PROMO, product.getLicenseType());
        assertEquals(DictType.DICT, product.getDictionaryType());
        assertEquals(10, trial.getDaysLeft());
        // A promo grants use but doesn't count as a purchase.
        assertFalse(PurchaseStatus2.isAvailable(product));

        // nothing beyond the dates and products named: ended, not yet begun, other products, no dates
        trial.loadConfig(promo(-9, -1, null));
        assertEquals(LicenseType.DEMO, product.getLicenseType());
        // A period that ended yesterday leaves 0 days.
        assertEquals(0, trial.getDaysLeft());
        // A period that starts tomorrow doesn't apply yet.
        trial.loadConfig(promo(1, 9, null));
        assertEquals(LicenseType.DEMO, product.getLicenseType());
        trial.loadConfig(promo(0, 9, "fr_de"));
        // The period is running but names only fr_de, so this product stays in demo.
        assertTrue(trial.isWithinPeriod());
        assertEquals(LicenseType.DEMO, product.getLicenseType());
        // A start with no end grants nothing.
        trial.loadConfig(new JSONObject().put("start", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals(LicenseType.DEMO, product.getLicenseType());

        // the screens hear when a running period ends
        final int[] changes = { 0 };
        // The period ends today, so its end is due within the looper time advanced below.
        trial.loadConfig(promo(0, 0, null));
        trial.addListener(new TrialListener() {
            @Override
            public void onTrialChanged() {
                changes[0]++;
            }
        });
        trial.startValidation(null);
        // The looper runs to 1 s past the period's end, so the scheduled end fires. It must fire
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(trial.getPeriodEnd() - System.currentTimeMillis() + 1000));
        assertEquals(1, changes[0]);
    }

    private static JSONObject promo(int fromDay, int toDay, String productId) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        // The dates are whole days in the default time zone, formatted from now plus the offset.
        // For example, 9 gives the day 9 × 86,400,000 ms from now.
        JSONObject promo = new JSONObject().put("start", format.format(new Date(now + fromDay * DAY))).put("end", format.format(new Date(now + toDay * DAY)));
        // put() returns the same object, so the products list is added to the promo itself.
        return productId == null ? promo : promo.put("products", new org.json.JSONArray().put(productId));
    }
}
