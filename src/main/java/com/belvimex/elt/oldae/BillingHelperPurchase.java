/*
 * Runs a purchase through BillingHelper. execute sends the product id as a one-item list under
 * request code 666. When the host activity routes its result to onActivityResult, that result is
 * mapped to a PurchaseStatus and a message and passed to handleResult. Nothing is held open
 * between the two steps, so cleanup has nothing to release.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.torvibex.vending.BillingHelper;

import java.util.ArrayList;

final class BillingHelperPurchase extends PurchaseTask {
    BillingHelperPurchase(Activity activity, Product product) {
        super(activity, product);
    }

    @Override
    protected final void execute() {
        ArrayList<String> category = new ArrayList<>(1);
        category.add(product.productId);
        BillingHelper.performRequest(activity, 666, category);
    }

    @Override
    protected final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 666) {
            return false;
        }
        // -1 is Activity.RESULT_OK. Any other code falls through to the BILLING_RESULT extra to
        // learn why the request failed.
        if (resultCode == -1) {
            handleResult(new Pair(PurchaseStatus.SUCCESS, activity.getString(R.string.in_app_buy_successfull)));
            return true;
        }
        if (data == null || !data.hasExtra("BILLING_RESULT")) {
            handleResult(new Pair(PurchaseStatus.ERROR, activity.getString(R.string.in_app_buy_error)));
            return true;
        }
        BillingHelper.Error error = (BillingHelper.Error) data.getSerializableExtra("BILLING_RESULT");
        // An already-owned item counts as success with its own message. Any enum value not listed
        // here reaches the generic error after the switch.
        switch (error) {
            case USER_CANCELED: {
                // handleResult never reads the second element for CANCELED, so no message string
                // is needed.
                handleResult(new Pair(PurchaseStatus.CANCELED, PurchaseStatus.CANCELED));
                return true;
            }
            case ALREADY_OWNED: {
                handleResult(new Pair(PurchaseStatus.SUCCESS, activity.getString(R.string.in_app_buy_allready_owned)));
                return true;
            }
            case ITEM_UNAVAILABLE: {
                handleResult(new Pair(PurchaseStatus.ERROR, activity.getString(R.string.in_app_buy_item_unavailable)));
                return true;
            }
        }
        handleResult(new Pair(PurchaseStatus.ERROR, activity.getString(R.string.in_app_buy_error)));
        return true;

    }

    @Override
    protected final void cleanup() {
    }
}
