package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingStandIn;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.torvibex.vending.BillingHelper;
import com.torvibex.vending.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** "Buy" runs PurchaseManager -> BillingHelperPurchase -> PurchaseActivity to the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    @Test
    public void buyIsAnsweredUnpaidAndOnlyTheTestsOwnCallMakesItBought() throws Exception {
        // Start.launch supplies the words screen that starts the purchase and later receives its
        // result.
        Activity words = Start.launch();
        Product product = LaunchApplication.getProduct();
        // unpaid: the stand-in has no purchase to complete, the app says so and the product stays unavailable
        runPurchase(words, clickBuy(words));
        assertEquals(words.getString(R.string.in_app_buy_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(PurchaseStatus2.isAvailable(product));

        // cancelled in the store: no message, nothing bought
        ShadowActivity.IntentForResult started = clickBuy(words);
        // Dialogs are counted before the result arrives, so any new dialog would show up.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(words).receiveResult(started.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("BILLING_RESULT", BillingHelper.Error.USER_CANCELED));
        Start.settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(PurchaseStatus2.isAvailable(product));

        // only the test's own call makes the stand-in report the product as owned: the app then treats it as bought
        InAppBillingStandIn.setOwnedForTest("de_en");
        runPurchase(words, clickBuy(words));
        assertTrue(PurchaseStatus2.isAvailable(product));
        assertEquals(LicenseType.FULL, product.getLicenseType());
    }

    private static ShadowActivity.IntentForResult clickBuy(Activity words) throws Exception {
        tapBuy(words);
        ShadowActivity.IntentForResult started = shadowOf(words).getNextStartedActivityForResult();
        // Buy must start PurchaseActivity for a result, not some other screen.
        assertEquals(PurchaseActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The search type button: in the demo, full-text search is offered for purchase; the user taps "buy". */
    static void tapBuy(Activity words) throws Exception {
        words.findViewById(R.id.search).performClick();
        Start.settle();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Position 1 of the search type popup is full-text search.
        types.performItemClick(types.getChildAt(1), 1, 1);
        Start.settle();
        // The neutral button is "buy".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Start.settle();
    }

    private static void runPurchase(Activity words, ShadowActivity.IntentForResult started) throws Exception {
        // The purchase screen is built from the intent the words screen sent.
        Activity purchase = Robolectric.buildActivity(PurchaseActivity.class, started.intent).setup().get();
        Start.settle();
        assertTrue(purchase.isFinishing());
        // Its result code and intent are handed back to the words screen as that request's result.
        shadowOf(words).receiveResult(started.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        Start.settle();
    }
}
