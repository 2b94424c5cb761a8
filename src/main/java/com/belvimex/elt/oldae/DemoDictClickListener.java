/*
 * Click handler that launches the product's dictionary. It first clears the pending auto-open
 * product and pauses any running demo download.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class DemoDictClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    DemoDictClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProductOpener.clearCurrentProduct();
        if(DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, DictType.DEMO_DICT) == DownloadState.DOWNLOADING) {
            DictionaryDownloadManager.getInstance().pauseDownload(fragment.product, DictType.DEMO_DICT);
        }
        // The launch happens whether or not a download was paused just before.
        DictionaryLauncher.launch(fragment.getActivity(), fragment.product);
    }
}
