/*
 * Starts getting a product from an activity. When the device flag is set and the device is
 * recognised, the product is reported as purchased at once; otherwise the purchase flow starts.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;

public final class DictionaryLauncher {
    public static void launch(Activity activity, Product product) {
        if (DeviceIdentity.getFlag() && DeviceIdentity.isKnownDevice(activity)) {
            PurchaseManager.getInstance();
            PurchaseManager.notifyPurchased(activity, product);
            return;
        }
        PurchaseManager.getInstance().startPurchase(activity, product);
    }
}
