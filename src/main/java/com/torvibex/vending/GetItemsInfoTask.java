/*
 * Fetches product details for a list of ids on a worker thread and ends the given activity with
 * the outcome. doInBackground sends the ids to getSkuDetails in chunks of at most 20 and collects
 * the raw JSON strings. onPostExecute then sets RESULT_OK with those strings under PURCHASE_INFO,
 * or RESULT_CANCELED, and finishes the activity.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class GetItemsInfoTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {

    private IInAppBillingService billing = null;
    private Activity act = null;

    public GetItemsInfoTask(IInAppBillingService billing, Activity act) {
        this.act = act;
        this.billing = billing;
    }

    /**
     * The system calls this to perform work in a worker thread and
     * delivers it the parameters given to AsyncTask.execute()
     */
    protected ArrayList<String> doInBackground(ArrayList<String>... iDs) {
        try {
            ArrayList<String> resultList = new ArrayList<String>();
            // Only the first argument passed to execute is used.
            ArrayList<String> IDsList = iDs[0];

            // Same chunking as BillingHelper.getProductsDetails: 45 ids make 3 requests of 20, 20
            // and 5.
            int numberOfRequests = (int) Math.ceil(IDsList.size() / 20.0);

            ArrayList<ArrayList<String>> list20PerList = new ArrayList<ArrayList<String>>(numberOfRequests);
            for (int i = 0; i < numberOfRequests; i++) {
                ArrayList<String> tempList = new ArrayList<String>(20);
                for (int j = 0; j < IDsList.size() - i*20 && j < 20; j++) {
                    tempList.add(IDsList.get(i*20 + j));
                }
                list20PerList.add(tempList);
            }

            for (int i = 0; i < numberOfRequests; i++) {
                Bundle bundleToSend = new Bundle();
                bundleToSend.putStringArrayList("ITEM_ID_LIST", list20PerList.get(i));
                Bundle b = billing.getSkuDetails(3, act.getPackageName(), "inapp", bundleToSend);
                int code = b.getInt("RESPONSE_CODE");
                if (code == 0) {
                    for (String s : b.getStringArrayList("DETAILS_LIST")) {
                        resultList.add(s);
                    }
                } else {
                    // Any non-zero response code abandons every chunk, so onPostExecute reports
                    // cancellation.
                    return null;
                }
            }
            return resultList;
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * The system calls this to perform work in the UI thread and delivers
     * the result from doInBackground()
     */
    protected void onPostExecute(ArrayList<String> result) {
        // An empty result, for example from an empty id list, is treated the same as a failure.
        if (result == null || result.size() < 1) {
            act.setResult(Activity.RESULT_CANCELED);
            act.finish();
        } else {
            act.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("PURCHASE_INFO", result));
            act.finish();
        }
    }

}
