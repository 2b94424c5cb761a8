/*
 * Starts the purchase of one item from a background task. It asks the billing service for a buy
 * intent carrying the given payload, then launches that intent through the activity with request
 * code 1001. No onPostExecute is defined and doInBackground always returns null, so the outcome
 * reaches the activity only through onActivityResult. RemoteException and SendIntentException are
 * caught and ignored.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class PurchaseItemTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {

    private IInAppBillingService billing = null;
    private Activity act = null;
    /**
     * Passed unchanged to getBuyIntent, so the caller must keep it in order to check the returned
     * order.
     */
    private String payload = null;

    public PurchaseItemTask (Activity act, IInAppBillingService billing, String payload){
        this.billing = billing;
        this.act = act;
        this.payload = payload;
    }

    @Override
    protected ArrayList<String> doInBackground(ArrayList<String>... params) {
        // Only the first id of the first argument is bought.
        String item = params[0].get(0);

        PendingIntent pendingIntent = null;
        try {
            Bundle buyIntentBundle = billing.getBuyIntent(3, act.getPackageName(), item, "inapp", payload);
            pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Request code 1001 is the value the activity's onActivityResult receives for this
            // purchase.
            act.startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    1001,
                    new Intent(),
                    Integer.valueOf(0),
                    Integer.valueOf(0),
                    Integer.valueOf(0) );
        } catch (RemoteException | IntentSender.SendIntentException e) {}

        return null;
    }

}
