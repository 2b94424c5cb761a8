/*
 * Click handler for cancelling the SOUND2 download. It pauses the download when its status is
 * DOWNLOADING, and otherwise refreshes the fragment views so the buttons match the state.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class Sound2CancelClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    Sound2CancelClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, DictType.SOUND2) == DownloadState.DOWNLOADING) {
            DictionaryDownloadManager.getInstance().pauseDownload(fragment.product, DictType.SOUND2);
        } else {
            fragment.refreshViews();
        }
    }
}
