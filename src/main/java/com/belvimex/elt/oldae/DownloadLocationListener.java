package com.belvimex.elt.oldae;

import android.app.Activity;

/**
 * Takes the download location picked in the destination dialog and hands it on when the download can start there.
 */
final class DownloadLocationListener implements Converter<StorageVolume, Boolean> {
    final DictType type;
    final Product product;
    final Activity activity;
    final Converter callback;

    DownloadLocationListener(DictType type, Product product, Activity activity, Converter callback) {
        this.type = type;
        this.product = product;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Boolean apply(StorageVolume volume) {
        // Space is checked before the network. Each failed check shows its own error and stops,
        // with FALSE returned.
        if (AppHelper.hasSpaceFor(activity, product, volume, type) && AppHelper.canDownload(activity)) {
            // The callback runs only once both checks have passed.
            callback.apply(volume);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
