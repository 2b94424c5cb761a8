/*
 * When the purchase progress dialog is cancelled, this asks PurchaseManager to cancel the
 * purchase; the stored task is never read.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class PurchaseCancelListener implements DialogInterface.OnCancelListener {
    final PurchaseTask task;

    PurchaseCancelListener(PurchaseTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PurchaseManager.getInstance().cancelPurchase();
    }
}
