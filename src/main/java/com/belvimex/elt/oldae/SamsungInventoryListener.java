/*
 * Second step of a Samsung purchase. Given the purchased and available item lists, it finds the
 * item matching the product among the filtered available items and starts the buy, which continues
 * in SamsungBuyListener. On failure it releases billing and hides the dialog before reporting.
 * onResult maps Samsung billing errors to a PurchaseStatus for the owning task; SamsungBuyListener
 * also uses it.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;

import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.results.BaseResult;
import com.torvibex.vending.samsung.results.PurchasedAndAvaliableIAP;
import com.torvibex.vending.samsung.results.listeners.IPurchasedAndAvaliableIAP;

final class SamsungInventoryListener implements IPurchasedAndAvaliableIAP {
    final SamsungPurchase owner;

    SamsungInventoryListener(SamsungPurchase owner) {
        this.owner = owner;
    }

    @Override
    public final void purchasedAndAvaliableIAP(PurchasedAndAvaliableIAP result) {
        if (result.error != null) {
            owner.release();
            owner.progressDialog.dismiss();
            onResult(new BaseResult(result.error));
            return;
        }
        String itemId = BillingUtils.findItemId(BillingUtils.filterOemItems(result.avaliableResult.avaliable), owner.product.productId);
        // When no available item matches the product, the failure is reported as
        // PRODUCT_DOES_NOT_EXIST.
        if (result.error != null || itemId == null) {
            owner.release();
            owner.progressDialog.dismiss();
            onResult(result.error == null ? new BaseResult(Billing.Error.PRODUCT_DOES_NOT_EXIST) : result);
            return;
        }
        owner.billing.buy(AppHelper.getInAppGroupId(), itemId, new SamsungBuyListener(this, itemId));
    }

    public final void onResult(BaseResult baseResult) {
        // Authentication and payment cancellation both count as a user cancel, and an already
        // purchased item counts as success. Every other error, UNDEFINED included, shows the
        // message from BillingUtils.getErrorMessageRes.
        if (baseResult.error == Billing.Error.AUTHENTICATION_CANCELED || baseResult.error == Billing.Error.PAYMENT_CANCELLED) {
            owner.handleResult(new Pair(PurchaseStatus.CANCELED, PurchaseStatus.CANCELED));
            return;
        }
        if (baseResult.error == Billing.Error.ALREADY_PURCHASED) {
            owner.handleResult(new Pair(PurchaseStatus.SUCCESS, owner.activity.getString(R.string.iap_error_already_purchased)));
            return;
        }
        owner.handleResult(new Pair(PurchaseStatus.ERROR, owner.activity.getString(BillingUtils.getErrorMessageRes(baseResult.error))));
    }
}
