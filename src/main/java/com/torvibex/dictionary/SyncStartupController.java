/*
 * Holds back a startup action until the logo has drawn once and any purchase restore has finished
 * or timed out. prepare stores the action and creates the main-looper handler, so it must run
 * before the other methods. It may also start a restore through PurchaseRestoreManager with a
 * timeout, and it registers for the logo's first draw. After that, onDrawnOnce, onPurchasesSorted
 * and SyncTimeoutTask decide when runPending fires.
 */
package com.torvibex.dictionary;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.PurchaseRestoreManager;
import com.belvimex.elt.oldae.PurchasesSortedCallback;
import com.evrivo.widget.ImageViewDrawNotify;
import com.evrivo.widget.OnDrawOnceCallback;

import java.util.ArrayList;

final class SyncStartupController implements PurchasesSortedCallback, OnDrawOnceCallback {

    /* package */ final WordsActivity activity;
    /* package */ boolean syncCompleted;
    /* package */ boolean displayRequested;
    /* package */ boolean syncing;

    private Handler handler;

    private Runnable pendingAction;
    /**
     * Non-null only when prepare started a restore; onDrawnOnce treats it as proof that a restore
     * ran.
     */
    private Runnable timeoutTask;

    /* package */ SyncStartupController(WordsActivity activity) {
        this.activity = activity;
        syncCompleted = false;
        displayRequested = false;
        syncing = false;
    }

    /* package */ final void runPending() {
        pendingAction.run();
    }

    @Override
    public final void onDrawnOnce() {
        displayRequested = true;
        // While a restore is running nothing happens here; onPurchasesSorted or the timeout runs
        // the action when it ends.
        if (!syncing) {
            // With no restore, the action runs 700 ms after the first draw. If a restore was
            // started and has already ended, the action runs at once.
            if (timeoutTask == null) {
                handler.postDelayed(new PendingRunTask(this), 700L);
            } else {
                runPending();
            }
        }
    }

    public final void prepare(ImageViewDrawNotify logo, Runnable runnable) {
        boolean started = false;
        pendingAction = runnable;
        handler = new Handler(Looper.getMainLooper());

        // A restore is attempted only for the GOOGLE store, only when none is already running, and
        // only when the product is missing or not available.
        if (com.evrivo.core.AppStore.current.equals(com.evrivo.core.AppStore.GOOGLE) &&
            !PurchaseRestoreManager.getInstance().isRunning()) {

            Product product = LaunchApplication.getProduct();
            boolean available = false;
            if (product != null) {
                LaunchApplication.getInstance();
                available = PurchaseStatus2.isAvailable(product);
            }

            if (!available) {
                Account[] googleAccounts = AppHelper.getGoogleAccounts(activity);
                // A restore also needs at least one device account and a network connection;
                // otherwise startup proceeds without one.
                if (googleAccounts != null && googleAccounts.length != 0 && AppHelper.isNetworkConnected(activity)) {
                    PurchaseRestoreManager.getInstance().addListener(this);
                    PurchaseRestoreManager.getInstance().start(activity, true, googleAccounts);
                    started = true;
                }
            }
        }

        syncing = started;
        if (syncing) {
            // Allows the restore 2000 ms before SyncTimeoutTask cancels it.
            handler.postDelayed(timeoutTask = new SyncTimeoutTask(this), 2000L);
        }
        // Registered last, so the first draw already sees syncing and timeoutTask set.
        logo.setOnDrawOnceCallback(this);
    }

    @Override
    public final void onPurchasesSorted(ArrayList restored, ArrayList available) {
        PurchaseRestoreManager.getInstance().removeListener(this);
        syncCompleted = true;
        syncing = false;
        // Removing the timeout stops a late SyncTimeoutTask from cancelling the finished restore
        // or running the action a second time.
        handler.removeCallbacks(timeoutTask);

        // If the logo has not drawn yet, onDrawnOnce runs the action at once, because timeoutTask
        // is already set.
        if (displayRequested) {
            runPending();
        }
    }
}
