/*
 * Click handler for cancelling the demo dictionary. It first drops the pending auto-open product.
 * It then pauses the demo download if one is running, or else refreshes the fragment so its
 * buttons match the actual state.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class DemoDictCancelClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    DemoDictCancelClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProductOpener.clearCurrentProduct();
        if (DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, DictType.DEMO_DICT) == DownloadState.DOWNLOADING) {
            DictionaryDownloadManager.getInstance().pauseDownload(fragment.product, DictType.DEMO_DICT);
        } else {
            fragment.refreshViews();
        }
    }
}
