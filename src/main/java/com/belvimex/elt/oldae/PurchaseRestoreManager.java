package com.belvimex.elt.oldae;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Restores the purchases of the user (store purchases, standalone editions, IVS serials) and tells the
 * listeners which products are bought and which are not.
 */
public final class PurchaseRestoreManager {
    private static PurchaseRestoreManager instance;
    private SamsungRestoreHandler current;
    private final HashSet<PurchasesSortedCallback> listeners = new HashSet<PurchasesSortedCallback>(2);

    public static PurchaseRestoreManager getInstance() {
        if (instance == null) {
            instance = new PurchaseRestoreManager();
        }
        return instance;
    }

    /**
     * @param silent   <code>true</code> to restore in the background, without progress and result dialogs
     * @param accounts the Google accounts of the device (Google Play builds), or <code>null</code>
     */
    public final void start(Activity activity, boolean silent, Account[] accounts) {
        // A new run cancels the running one, so at most one handler is current.
        cancel();
        current = new SamsungRestoreHandler(activity, silent);
        current.start();
    }

    public final boolean isRunning() {
        // True from start until the current handler finishes or is cancelled.
        return current != null;
    }

    public final void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // False when no restore runs, so the caller can handle the result itself.
        return current != null && current.onActivityResult(requestCode, resultCode, data);
    }

    public final void addListener(PurchasesSortedCallback listener) {
        listeners.add(listener);
    }

    public final void removeListener(PurchasesSortedCallback listener) {
        listeners.remove(listener);
    }

    final void onFinished(SamsungRestoreHandler handler, ArrayList<Product> purchased, ArrayList<Product> unpurchased) {
        // Only a matching handler is cleared; a finish from an older handler leaves a newer run
        // current.
        if (current == handler) {
            current = null;
        }
        // A copy is iterated, so listeners may unregister while being told.
        for (PurchasesSortedCallback listener : new HashSet<PurchasesSortedCallback>(listeners)) {
            listener.onPurchasesSorted(purchased, unpurchased);
        }
    }
}
