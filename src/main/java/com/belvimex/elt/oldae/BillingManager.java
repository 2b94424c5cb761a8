/*
 * Process-wide coordinator that runs at most one BillingTask at a time, choosing the Samsung or
 * Google variant from AppStore.current. It also keeps the listeners that tasks notify when prices
 * are saved.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;

import com.evrivo.core.AppStore;

import java.util.HashSet;

public final class BillingManager {
    /**
     * Created on the first getInstance call and held in this static field from then on.
     */
    private static BillingManager instance;
    BillingTask                   current;
    /**
     * Kept in a set, so adding the same listener twice registers it once.
     */
    HashSet<BillingListener>      listeners = new HashSet<BillingListener>(2);


    private BillingManager() {
        super();
    }


    public static BillingManager getInstance() {
        BillingManager result;

        if (BillingManager.instance == null) {
            result = new BillingManager();
            BillingManager.instance = result;
        } else {
            result = BillingManager.instance;
        }

        return result;
    }


    public void start(final Activity activity) {
        // Stopping any previous task first ensures only one task is running.
        this.stop();

        BillingTask task;

        switch (AppStore.current) {
        case SAMSUNG:
            task = new SamsungBillingTask(activity);
            break;
        case GOOGLE:
            task = new AsyncBillingTask(activity);
            break;
        // Any other store value throws IllegalArgumentException, leaving current null.
        default:
            throw new IllegalArgumentException();
        }

        this.current = task;
        this.current.start();
    }


    public void stop() {
        if (this.current != null) {
            // Flagged before stopping, so a result that still arrives is ignored by
            // onProductsResult.
            this.current.cancelled = true;
            this.current.stop();
            this.current = null;
        }
    }


    public boolean isRunning() {
        return this.current != null;
    }


    public void addListener(final BillingListener listener) {
        this.listeners.add(listener);
    }


    public void removeListener(final BillingListener listener) {
        this.listeners.remove(listener);
    }
}
