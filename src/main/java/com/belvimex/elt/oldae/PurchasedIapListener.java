/*
 * Receives Samsung's list of purchased in-app items and starts the restore checks. On an error it
 * dismisses the handler's dialog and reports CANCELED or ERROR. On success it stores the items in
 * a results map under "in_app". checkPurchases then clears locally stored in-app purchases that
 * the store no longer lists and records them under "refund". It then starts a LicenseChecker whose
 * RestoreResultCallback adds further keys to the same map.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.util.Pair;

import com.torvibex.vending.BillingHelper;
import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.results.PurchasedIAP;
import com.torvibex.vending.samsung.results.listeners.IPurchasedIAP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
* Handles the list of in-app items purchased on Samsung.
*/
final class PurchasedIapListener implements IPurchasedIAP {
    final SamsungRestoreHandler restorer;

    /**
     * @param restorer the parent handler instance.
     */
    PurchasedIapListener(SamsungRestoreHandler restorer) {
        this.restorer = restorer;
    }

    @Override
    public final void purchasedIAP(PurchasedIAP result) {
        // Billing is disposed before either branch runs, so it is released on success and error
        // alike.
        restorer.disposeBilling();
        if (result.error != null) {
            // The handler may have no dialog, so it is null-checked before dismissing.
            if (restorer.progressDialog != null)
                restorer.progressDialog.dismiss();
            if (Billing.Error.AUTHENTICATION_CANCELED == result.error) {
                // For a cancelled sign-in, the status itself is the payload. Other errors carry a
                // message string from BillingUtils.
                restorer.handleResult(new Pair<PurchaseStatus, Object>(PurchaseStatus.CANCELED, PurchaseStatus.CANCELED));
            } else {
                restorer.handleResult(new Pair<PurchaseStatus, Object>(PurchaseStatus.ERROR, restorer.activity.getString(BillingUtils.getErrorMessageRes(result.error))));
            }
        } else {
            // Capacity 1 is only a starting size. The map grows as "refund" and later keys are
            // added.
            HashMap<String, Object> results = new HashMap<String, Object>(1); 
            final ArrayList<BillingHelper.PurchaseInfo> items = BillingUtils.toPurchaseInfos(result.purchased);
            results.put("in_app", new BillingHelper.PurchasesResult(null, items));           
            checkPurchases(results);
        }        
    }    

    /** Clears the in-app products the store no longer reports (refunds), then checks the standalone editions. */
    final void checkPurchases(HashMap<String, Object> results) {
            // Expects "in_app" to hold a PurchasesResult, as purchasedIAP stores it.
            final ArrayList<BillingHelper.PurchaseInfo> items = ((BillingHelper.PurchasesResult) results.get("in_app")).result;
            Catalog catalog = Catalog.getInstance();
            ArrayList<Product> allProducts = catalog.getProducts(); 
            Activity activity = restorer.activity;
            for (Product p : allProducts) {
                // Only products recorded locally as IN_APP are compared with the store list.
                if (PurchaseStatus2.IN_APP == PurchaseStatus2.getStatus(p)) {
                    boolean found = false;
                    for (BillingHelper.PurchaseInfo purchase : items) {
                        // Example: a product stored as IN_APP whose productId matches no returned
                        // item is cleared and appended to "refund".
                        if (p.productId.equals(purchase.productId)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        PurchaseStatus2.clearPurchase(p);
                        @SuppressWarnings("unchecked")
                        ArrayList<Product> refundedProducts = (ArrayList<Product>) results.get("refund");
                        if (refundedProducts == null) {
                            refundedProducts = new ArrayList<Product>();
                            results.put("refund", refundedProducts);
                        }
                        refundedProducts.add(p);
                    }
                }
            }
            // check the standalone editions
            LicenseChecker checker = new LicenseChecker(restorer.activity.getApplicationContext(), new RestoreResultCallback(this, results));
            // Kept on the handler, so the running checker can be reached later.
            restorer.licenseChecker = checker;
            BillingHelper.PurchasesResult inAppPurchases = (BillingHelper.PurchasesResult) results.get("in_app");
            @SuppressWarnings("unchecked")
            HashSet<Product> migratedSamsung = (HashSet<Product>) results.get("migration");
            checker.checkStandalones(inAppPurchases, migratedSamsung);
    }
}
