/*
 * Looks up the activated serials off the UI thread and stores them in the shared restore results
 * under "ivs-serial". It then reports SUCCESS with that map on the UI thread.
 */
package com.belvimex.elt.oldae;

import android.os.AsyncTask;
import android.util.Pair;

import com.belvimex.elt.oldae.ivs.ActivationManager;

import java.util.HashMap;

/**
 * Loads the serials for the current user.
 */
final class SerialLoadTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
    final SamsungRestoreHandler restorer;
    final HashMap<String, Object> results;

    /**
     * @param handler the wrapping handler.
     * @param results the current results.
     */
    SerialLoadTask(SamsungRestoreHandler handler, HashMap<String, Object> results) {
        this.restorer = handler;
        this.results = results;
    }

    @Override
    protected final HashMap<String, Object> doInBackground(Void... params) {
        // Writes into the same map the callback built, so the earlier keys stay alongside the
        // serials.
        results.put("ivs-serial", ActivationManager.getActivatedSerials(restorer.activity));
        return results;
    }

    @Override
    protected final void onPostExecute(HashMap<String, Object> results) {
        // Runs on the UI thread with the map returned from doInBackground.
        restorer.handleResult(new Pair<PurchaseStatus, Object>(PurchaseStatus.SUCCESS, results));
    }
}
