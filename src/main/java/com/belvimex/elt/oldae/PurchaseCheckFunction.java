package com.belvimex.elt.oldae;

import android.app.Activity;
import android.util.Pair;

final class PurchaseCheckFunction implements DownloadCallback {
    final DownloadCallback           next;
    final Activity                   activity;
    final Product2                   product;
    final Runnable onRetry;


    PurchaseCheckFunction(final DownloadCallback next, final Activity activity, final Product2 product, Runnable onRetry) {
        super();
        this.next = next;
        this.activity = activity;
        this.product = product;
        this.onRetry = onRetry;
    }


    @Override

    public Object apply(final Object value) {
        final Pair<ManageBasesDialog, Pair<Product2, Pair<DownloadDestination[], Boolean>>> pair = (Pair<ManageBasesDialog, Pair<Product2, Pair<DownloadDestination[], Boolean>>>) value;
        final DownloadDestination[] volumes = pair.second.second.first;
        final boolean containsAllVolumes = DestinationStorage.containsAllVolumes(volumes);
        if (containsAllVolumes) {
            // all volumes are installed, send result to the next function
            return next.apply(pair.second);
        } else {
            // volumes are missing
            // dismiss the dialog window manually
            pair.first.dismiss();
            // start ensure storage routine
            DictionaryDownloadManager.ensureStorageThenRun(activity, this.product, next, onRetry);
            return Boolean.FALSE;
        }
    }

}
