/*
 * Base for one price-fetch run. Subclasses implement start and stop and report through
 * onProductsResult, which clears BillingManager.current, saves prices and notifies listeners.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;

import com.torvibex.vending.BillingHelper;

abstract class BillingTask {
    final Activity activity;
    /**
     * Set by BillingManager.stop.
     */
    boolean        cancelled;


    BillingTask(final Activity activity) {
        super();
        this.activity = activity;
    }


    protected abstract void start();


    protected final void onProductsResult(final BillingHelper.ProductsResult result) {
        final BillingManager billingManager = BillingManager.getInstance();
        // remove current task
        if (billingManager.current == this) {
            billingManager.current = null;
        }
        // check result error
        if (!this.cancelled && result.error == null && !result.result.isEmpty()) {
            PurchaseStatus2.savePrices(this.activity, result.result);
            // notify all listeners about billing finish
            for (final BillingListener listener : BillingManager.getInstance().listeners) {
                listener.onBillingStopped();
            }
        }
    }


    protected abstract void stop();
}
