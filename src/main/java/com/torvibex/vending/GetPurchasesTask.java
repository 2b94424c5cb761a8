/*
 * Queries the billing service in the background for every in-app purchase the user owns, following
 * continuation tokens page by page, then returns the collected purchase data strings to the
 * hosting activity as its result and closes it. A nonzero response code or a RemoteException
 * yields null, and onPostExecute turns that into a cancelled result. The task needs an already
 * connected service and the activity that will receive the result.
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
 * Загружает список купленных в приложении товаров у пользователя
 */
public class GetPurchasesTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {

    /**
     * Both come from the caller: the activity's package name identifies the app to the service,
     * and the activity receives the result and is finished.
     */
    private IInAppBillingService billing = null;
    private Activity act = null;

    public GetPurchasesTask (IInAppBillingService billing, Activity act){
        this.act = act;
        this.billing = billing;
    }

    @Override
    protected ArrayList<String> doInBackground(ArrayList<String>... params) {
        // Collects purchase data from all pages, in the order the service returns them.
        ArrayList<String> result = new ArrayList<>();
        String continuationToken = null;

        try {
            // The first call passes a null token to get the first page, and each later call passes
            // the token from the previous page; the loop stops once a page returns no token.
            do {
                Bundle bundle = billing.getPurchases(3, act.getPackageName(), "inapp", continuationToken);
                int billingResult = bundle.getInt("RESPONSE_CODE");

                // Any nonzero code drops the whole list, including pages already collected.
                if (billingResult != 0){
                    return null;
                }

                ArrayList<String> listOfPurchases = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                result.addAll(listOfPurchases);
                continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");

            } while(continuationToken != null);
        }
        catch (RemoteException e) {
            return null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<String> res) {

        // Runs on the UI thread; null means either a failed response or a remote error.
        if (res == null) {
            act.setResult(Activity.RESULT_CANCELED);
            act.finish();
            return;
        }

        act.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(PurchaseConstants.BILLING_RESULT,  res));
        act.finish();
    }

}
