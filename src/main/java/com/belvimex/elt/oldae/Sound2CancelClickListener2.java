package com.belvimex.elt.oldae;

import android.view.View;

final class Sound2CancelClickListener2 implements View.OnClickListener {

    final ProductFragment fragment;

    Sound2CancelClickListener2(ProductFragment fragment) {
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
