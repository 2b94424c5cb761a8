/*
 * Samsung billing version of PurchaseTask. execute shows a cancelable progress dialog and requests
 * the purchased and available items, and the flow continues in SamsungInventoryListener. Activity
 * results are forwarded to the Billing object. release stops and destroys that object, and cleanup
 * also dismisses the dialog if it is still showing.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.torvibex.vending.samsung.helper.Billing;
import com.evrivo.core.BuildMode;

final class SamsungPurchase extends PurchaseTask {
    Billing billing;

    SamsungPurchase(Activity activity, Product product) {
        super(activity, product);
        // Billing gets mode 1 in every non-release build and 0 in release builds.
        billing = new Billing(activity, BuildMode.current != BuildMode.RELEASE ? 1 : 0);
    }

    @Override
    protected final void execute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.iap_in_progress));
        // The back key cancels the dialog and fires PurchaseCancelListener; touches outside the
        // dialog do not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new PurchaseCancelListener(this));
        progressDialog.show();
        billing.getPurchasedAndAvailableIAP(AppHelper.getInAppGroupId(), new SamsungInventoryListener(this));
    }

    @Override
    protected final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return billing.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void cleanup() {
        release();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void release() {
        billing.onStop();
        billing.onDestroy();
    }
}
