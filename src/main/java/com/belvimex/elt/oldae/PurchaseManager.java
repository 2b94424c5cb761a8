package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evrivo.core.AppStore;

import java.util.HashSet;

/**
 * Runs the purchase of a product in the store of this build and tells the listeners when a product was bought.
 */
public final class PurchaseManager {
    /**
     * Created on first use, with no locking.
     */
    private static PurchaseManager instance;
    private PurchaseTask current;
    private final HashSet<ItemCallback> listeners = new HashSet<ItemCallback>(2);

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public final void startPurchase(Activity activity, Product product) {
        // Only one purchase runs at a time: a running one is flagged cancelled and cleaned up
        // before the new one starts.
        cancelPurchase();
        // Samsung builds buy through the Samsung store; every other store goes through
        // BillingHelper.
        current = AppStore.current == AppStore.SAMSUNG ? new SamsungPurchase(activity, product) : new BillingHelperPurchase(activity, product);
        current.execute();
    }

    public final void cancelPurchase() {
        if (current != null) {
            current.cancelled = true;
            current.cleanup();
            current = null;
        }
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // False when no purchase is running, so the caller can handle the result itself.
        return current != null && current.onActivityResult(requestCode, resultCode, data);
    }

    public final void addListener(ItemCallback listener) {
        listeners.add(listener);
    }

    /** Removes a listener, or the finished purchase task. */
    public final void removeListener(Object listener) {
        listeners.remove(listener);
        // A finished task removes itself this way. Comparing by reference leaves a newer purchase
        // in place.
        if (current == listener) {
            current = null;
        }
    }

    /** The store answered that the product is bought. */
    final void notifyPurchased(Activity activity, Product product, String message) {
        // Recorded before the listeners run, so they already read the product as owned.
        PurchaseStatus2.savePurchase(product, PurchaseStatus2.IN_APP);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        notifyPurchased(activity, product);
    }

    /** Tells the listeners to show the product's purchase state again. */
    static void notifyPurchased(Activity activity, Product product) {
        // A copy is iterated, so a listener may add or remove listeners inside accept.
        for (ItemCallback listener : new HashSet<ItemCallback>(getInstance().listeners)) {
            listener.accept(product);
        }
    }
}
