/*
 * Checks in the background whether one product id is among the user's owned in-app items, scanning
 * the billing service's listing page by page and stopping at the first match. The outcome has
 * three values: true when the id is found, false when every page was scanned without a match, and
 * null when the service returns a nonzero code or throws. onPostExecute maps null to a cancelled
 * result and maps true or false to 1 or 0 under BILLING_RESULT, then finishes the activity.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * Определяет, был ли куплен в приложении пользователем переданный товар
 */
public class IsPurchasedTask extends AsyncTask<ArrayList<String>, Integer, Boolean> {

    private IInAppBillingService billing = null;
    private Activity act = null;

    public IsPurchasedTask (IInAppBillingService billing, Activity act){
        this.act = act;
        this.billing = billing;
    }

    @Override
    protected Boolean doInBackground(ArrayList<String>... params) {
        // Stays null until a match is found, so returning it unchanged reports failure.
        Boolean result = null;

        // Only the first id of the first argument is checked, and an empty list throws here.
        String idToCheck = params[0].get(0);
        boolean found;

        try {
            String continuationToken = null;

            do {
                Bundle bundle = billing.getPurchases(3, act.getPackageName(), "inapp", continuationToken);
                int billingResult = bundle.getInt("RESPONSE_CODE");

                // A nonzero code returns null even if earlier pages were already scanned.
                if (billingResult != 0){
                    return result;
                }

                ArrayList<String> listOfPurchases = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                found = false;
                // Exact, case-sensitive comparison against each id on the current page.
                for (String curProduct : listOfPurchases){
                    if (curProduct.equals(idToCheck)){
                        found = true;
                        break;
                    }
                }

                if (found){
                    result = true;
                    return result;
                }

                // A null token means this was the last page.
                continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");

            } while(continuationToken != null);

            // Reached only after every page was scanned without a match.
            return false;
        }
        catch (RemoteException e) {
            return result;
        }
    }

    @Override
    protected void onPostExecute(Boolean res) {

        if (res == null) {
            act.setResult(Activity.RESULT_CANCELED);
            act.finish();
            return;
        }

        // The Boolean is sent as an int, so a match gives 1 and no match gives 0.
        act.setResult(Activity.RESULT_OK, new Intent().putExtra(PurchaseConstants.BILLING_RESULT, res ? 1 : 0) );
        act.finish();
    }

}
