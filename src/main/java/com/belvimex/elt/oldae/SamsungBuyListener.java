/*
 * Receives the outcome of the Samsung buy call started by SamsungInventoryListener. It first
 * releases billing and hides the progress dialog. It reports success only if both the purchase and
 * buy records name the requested item id. Errors and id mismatches go through the parent's
 * onResult, which maps them to a status.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;

import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.results.BaseResult;
import com.torvibex.vending.samsung.results.BuyResult;
import com.torvibex.vending.samsung.results.listeners.IBuyComplete;

final class SamsungBuyListener implements IBuyComplete {
    final SamsungInventoryListener parent;
    final String productId;

    SamsungBuyListener(SamsungInventoryListener parent, String productId) {
        this.parent = parent;
        this.productId = productId;
    }

    @Override
    public final void buyComplete(BuyResult result) {
        parent.owner.release();
        parent.owner.progressDialog.dismiss();
        if (result.error != null) {
            parent.onResult(result);
        } else if (result.purchase.getItemId().equals(productId) && result.buy.getItemId().equals(productId)) {
            parent.owner.handleResult(new Pair(PurchaseStatus.SUCCESS, parent.owner.activity.getString(R.string.in_app_buy_successfull)));
        } else {
            parent.onResult(new BaseResult(Billing.Error.UNDEFINED));
        }
    }
}
