/*
 * Fetches the available in-app items for the app's group id from the Samsung billing helper, and
 * AvailableItemsListener receives the list.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;

import com.torvibex.vending.samsung.helper.Billing;
import com.evrivo.core.BuildMode;

final class SamsungBillingTask extends BillingTask {
    private Billing billing;


    SamsungBillingTask(final Activity activity) {
        super(activity);

        // Passes 1 for any non-RELEASE build and 0 for a release build.
        this.billing = new Billing(this.activity, BuildMode.current != BuildMode.RELEASE ? 1 : 0);
    }


    /**
     * Called both by stop and by the listener once the items arrive.
     */
    final void release() {
        this.billing.onStop();
        this.billing.onDestroy();
    }


    @Override
    public void start() {
        this.billing.getAvaliableIAP(AppHelper.getInAppGroupId(), new AvailableItemsListener(this));
    }


    @Override
    protected void stop() {
        this.release();
    }

}
