/*
 * Base class for one in-app purchase attempt. Subclasses start it in execute, release their
 * resources in cleanup, and turn billing replies into a status/message Pair for handleResult.
 * handleResult unregisters the task from PurchaseManager. Unless cancelled is set, it then shows
 * an error or reports the purchase.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Pair;

abstract class PurchaseTask {
    final Activity activity;
    /**
     * Once this is set, handleResult still unregisters the task but shows and reports nothing.
     */
    boolean cancelled;
    final Product product;
    ProgressDialog progressDialog;

    PurchaseTask(Activity activity, Product product) {
        this.activity = activity;
        this.product = product;
    }

    protected abstract void cleanup();
    protected abstract void execute();

    protected final void handleResult(Pair result) {
        PurchaseManager.getInstance().removeListener(this);
        if (!cancelled) {
            switch (((PurchaseStatus) result.first)) {
                case ERROR: {
                    DialogHelper.showErrorMessage(activity, (String) result.second);
                    break;
                }
                case SUCCESS: {
                    PurchaseManager.getInstance().notifyPurchased(activity, product, (String) result.second);
                    break;
                }
                case CANCELED: {
                    break;
                }
                default: {
                    throw new IllegalArgumentException();
                }
            }
        }
    }

    /**
     * Declines every activity result by default. Subclasses return true for the results they
     * consume.
     */
    protected boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }
}
