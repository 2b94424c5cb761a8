/*
 * Converter step that checks a product's storage volumes before continuing. If every volume is
 * present it forwards to next. Otherwise it closes the dialog and starts storage selection.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.util.Pair;

final class PurchaseCheckFunction implements Converter {
    final Converter           next;
    final Activity                   activity;
    final Product                   product;
    final Runnable onRetry;


    PurchaseCheckFunction(final Converter next, final Activity activity, final Product product, Runnable onRetry) {
        super();
        this.next = next;
        this.activity = activity;
        this.product = product;
        this.onRetry = onRetry;
    }


    @Override

    public Object apply(final Object value) {
        // Expects Pair(dialog, Pair(product, Pair(volumes, flag))); any other shape fails the
        // cast.
        final Pair<ManageBasesDialog, Pair<Product, Pair<StorageVolume[], Boolean>>> pair = (Pair<ManageBasesDialog, Pair<Product, Pair<StorageVolume[], Boolean>>>) value;
        final StorageVolume[] volumes = pair.second.second.first;
        final boolean containsAllVolumes = StorageVolumes.containsAllVolumes(volumes);
        // When all volumes are present, the inner pair without the dialog goes to next, and its
        // result is returned.
        if (containsAllVolumes) {
            // all volumes are installed, send result to the next function
            return next.apply(pair.second);
        } else {
            // volumes are missing
            // dismiss the dialog window manually
            pair.first.dismiss();
            // start ensure storage routine
            DictionaryDownloadManager.chooseStorage(activity, this.product, next, onRetry);
            // FALSE reports that the chain did not complete here; next and onRetry are handed to
            // chooseStorage instead.
            return Boolean.FALSE;
        }
    }

}
