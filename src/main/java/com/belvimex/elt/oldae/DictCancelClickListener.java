/*
 * Click handler for cancelling the full dictionary download. It pauses the download when its
 * status is DOWNLOADING, and otherwise refreshes the fragment views so the button matches the
 * state.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class DictCancelClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    DictCancelClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, DictType.DICT) == DownloadState.DOWNLOADING) {
            DictionaryDownloadManager.getInstance().pauseDownload(fragment.product, DictType.DICT);
        } else {
            fragment.refreshViews();
        }
    }
}
