/*
 * Click handler for cancelling the SOUND1 download. It pauses the download when its status is
 * DOWNLOADING, and otherwise refreshes the fragment views so the buttons match the state.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class Sound1CancelClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    Sound1CancelClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, DictType.SOUND1) == DownloadState.DOWNLOADING) {
            DictionaryDownloadManager.getInstance().pauseDownload(fragment.product, DictType.SOUND1);
        } else {
            fragment.refreshViews();
        }
    }
}
