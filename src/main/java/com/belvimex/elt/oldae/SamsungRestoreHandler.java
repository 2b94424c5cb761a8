/*
 * Runs one restore: queries the store of this build for purchases, then records what it found in
 * PurchaseStatus2 and reports the result. The result pair reaches handleResult either through
 * PurchasedIapListener or directly on a store error. handleResult saves new IN_APP, STANDALONE and
 * IVS statuses, shows dialogs unless silent, and passes every catalog product, sorted into
 * purchased and unpurchased, to PurchaseRestoreManager.onFinished. cancel sets a flag that makes a
 * late result do nothing beyond closing the progress dialog.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Pair;

import com.torvibex.vending.BillingHelper;
import com.torvibex.vending.samsung.helper.Billing;
import com.evrivo.core.AppStore;
import com.evrivo.core.BuildMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * One restore run: asks the store for the purchases (the Samsung inbox, or Google Play's purchases), checks the
 * installed standalone editions and the IVS serials, then records what was found in {@link PurchaseStatus2}.
 */
final class SamsungRestoreHandler {
    final Activity activity;
    final boolean silent;
    ProgressDialog progressDialog;
    LicenseChecker licenseChecker;
    private Billing billing;
    private AsyncTask task;
    private boolean cancelled;

    SamsungRestoreHandler(Activity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    final void start() {
        if (!silent) {
            // The progress dialog can be cancelled. Cancelling goes through the manager, so the
            // manager also forgets this handler.
            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.restore_purchasing_progress_text), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            PurchaseRestoreManager.getInstance().cancel();
                        }
                    });
        }
        if (AppStore.current == AppStore.SAMSUNG) {
            // Passes 1 for builds other than release and 0 for release.
            billing = new Billing(activity, BuildMode.current != BuildMode.RELEASE ? 1 : 0);
            billing.getPurchasedIAP(AppHelper.getInAppGroupId(), new PurchasedIapListener(this));
        } else {
            // The store query runs on a background thread. onPostExecute runs on the UI thread, so
            // handleResult may show dialogs.
            task = new AsyncTask<Void, Void, BillingHelper.PurchasesResult>() {
                @Override
                protected BillingHelper.PurchasesResult doInBackground(Void... params) {
                    return new BillingHelper(activity).getPurchases();
                }

                @Override
                protected void onPostExecute(BillingHelper.PurchasesResult result) {
                    if (result.error != null) {
                        // A failed query is reported as an ERROR pair with a user-facing message
                        // as its second value.
                        handleResult(new Pair<PurchaseStatus, Object>(PurchaseStatus.ERROR, activity.getString(R.string.restore_purchasing_in_app_error)));
                    } else {
                        HashMap<String, Object> results = new HashMap<String, Object>();
                        results.put("in_app", result);
                        // A successful query is put under "in_app", the same key handleResult
                        // reads, and goes through the listener's remaining checks.
                        new PurchasedIapListener(SamsungRestoreHandler.this).checkPurchases(results);
                    }
                }
            };
            AppHelper.executeTask(task, new Void[0]);
        }
    }

    final void disposeBilling() {
        if (billing != null) {
            billing.onStop();
            billing.onDestroy();
            billing = null;
        }
    }

    final void cancel() {
        // Set first, so a handleResult that is already queued returns before recording anything or
        // notifying listeners.
        cancelled = true;
        disposeBilling();
        if (task != null) {
            // cancel(true) also interrupts the background query if it is still running.
            task.cancel(true);
        }
        if (licenseChecker != null) {
            licenseChecker.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without the billing object, as in the non-billing branch of start, no result is claimed.
        return billing != null && billing.onActivityResult(requestCode, resultCode, data);
    }

    /** Records the found purchases and tells the user (unless silent) and the listeners. */
    final void handleResult(Pair<PurchaseStatus, Object> result) {
        if (progressDialog != null) {
            // The dialog is closed even for a cancelled run, so it never stays on screen.
            progressDialog.dismiss();
        }
        if (cancelled) {
            return;
        }
        switch (result.first) {
            case SUCCESS:
                HashMap results = (HashMap) result.second;
                LinkedList<String> restored = new LinkedList<String>();
                BillingHelper.PurchasesResult inApp = (BillingHelper.PurchasesResult) results.get("in_app");
                if (inApp != null) {
                    for (BillingHelper.PurchaseInfo purchase : inApp.result) {
                        Product product = Catalog.getInstance().findProductById(purchase.productId);
                        // Only completed purchases ("0" state) of catalog products that are not
                        // already usable are saved, so restored lists only newly restored
                        // products.
                        if (product != null && "0".equals(purchase.purchaseState) && !PurchaseStatus2.isAvailable(product)) {
                            PurchaseStatus2.savePurchase(product, PurchaseStatus2.IN_APP);
                            restored.add(product.productId);
                        }
                    }
                }
                HashMap<Product, Boolean> standalones = (HashMap<Product, Boolean>) results.get("standalones");
                if (standalones != null) {
                    for (Map.Entry<Product, Boolean> entry : standalones.entrySet()) {
                        // A true value marks an installed standalone edition. It is saved only
                        // when the product is not usable yet.
                        if (entry.getValue().booleanValue() && !PurchaseStatus2.isAvailable(entry.getKey())) {
                            PurchaseStatus2.savePurchase(entry.getKey(), PurchaseStatus2.STANDALONE);
                            restored.add(entry.getKey().productId);
                        }
                    }
                }
                if (results.get("ivs-serial") != null) {
                    PurchaseStatus2.saveIvsSerials((Map) results.get("ivs-serial"));
                }
                // A missing "updates" key becomes an empty list, so the dialog choices below never
                // see null.
                final LinkedList<String> updates = results.containsKey("updates") ? (LinkedList<String>) results.get("updates") : new LinkedList<String>();
                if (!silent) {
                    if (restored.isEmpty() && updates.isEmpty()) {
                        DialogHelper.showErrorMessage(activity, activity.getString(R.string.restore_purchasing_empty));
                    } else {
                        // The message is chosen by count: no restored products but some updates
                        // shows the empty text with the button, one product shows the single text,
                        // and two or more show the plural text.
                        DialogHelper.showRestorePurchasesDialog(activity, activity.getString(restored.isEmpty() ? R.string.restore_purchasing_empty
                                        : restored.size() == 1 ? R.string.restore_purchasing_success_single_product : R.string.restore_purchasing_success),
                                restored, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The updates are copied into an ArrayList because the
                                        // intent extra needs one.
                                        activity.startActivity(new Intent(activity, RestoreMorePurchasesActivity.class).putStringArrayListExtra("updates", new ArrayList<String>(updates)));
                                    }
                                });
                    }
                }
                break;
            case ERROR:
                if (!silent) {
                    DialogHelper.showErrorMessage(activity, (String) result.second);
                }
                break;
            default:
                break;
        }
        // Runs for SUCCESS and ERROR alike: every catalog product is sorted by its current
        // availability, so listeners get the full state even when nothing changed.
        ArrayList<Product> purchased = new ArrayList<Product>();
        ArrayList<Product> unpurchased = new ArrayList<Product>();
        for (Product product : (ArrayList<Product>) Catalog.getInstance().getProducts()) {
            (PurchaseStatus2.isAvailable(product) ? purchased : unpurchased).add(product);
        }
        PurchaseRestoreManager.getInstance().onFinished(this, purchased, unpurchased);
    }
}
