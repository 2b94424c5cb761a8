/*
 * Completes a restore after the standalone license checks. It dismisses the handler's dialog and
 * adds "standalones" and "updates" to the shared results map only when they are non-empty. If
 * IvsUser.restore returns no users, it reports SUCCESS right away. Otherwise SerialLoadTask adds
 * the serials first and reports SUCCESS itself.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;

import com.torvibex.component.ivs.model.IvsUser;
import com.belvimex.elt.oldae.ivs.IvsClientConfig;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles the result from the restore operation.
 */
final class RestoreResultCallback implements RestoreResultListener {
    final PurchasedIapListener listener;
    final HashMap<String, Object> results;

    /**
     * @param handler the parent in-app listener.
     * @param results the raw results map.
     */
    RestoreResultCallback(PurchasedIapListener handler, HashMap<String, Object> results) {
        this.listener = handler;
        this.results = results;
    }

    @Override
    public final void onRestoreComplete(HashMap<Product, Boolean> standalones, LinkedList<String> updates) {
        if (listener.restorer.progressDialog != null)
            listener.restorer.progressDialog.dismiss();
        // Absent keys mean nothing was found, so consumers never see an empty map or list under
        // them.
        if (standalones.size() > 0)
            results.put("standalones", standalones);
        if (!updates.isEmpty())
            results.put("updates", updates);
        // Only when restored users exist is the slower serial lookup run on a background task.
        if (IvsUser.restore(new IvsClientConfig(listener.restorer.activity)).isEmpty()) {
            listener.restorer.handleResult(new Pair<PurchaseStatus, Object>(PurchaseStatus.SUCCESS, results));
        } else {
            // refresh serial nos
            AppHelper.executeTask(new SerialLoadTask(listener.restorer, results), new Void[0]);
        }
    }
}
