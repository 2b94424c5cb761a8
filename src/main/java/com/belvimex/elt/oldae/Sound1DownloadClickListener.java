/*
 * Click handler for downloading SOUND1. When its status is MISSED, it opens the download-location
 * chooser with a Sound1DownloadCallback, which starts the download on the chosen volume. Otherwise
 * it refreshes the fragment views.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class Sound1DownloadClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    Sound1DownloadClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DictType type = DictType.SOUND1;
        if(DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, type) == DownloadState.MISSED) {
            DictionaryDownloadManager.chooseDownloadLocation(fragment.getActivity(), fragment.product, type, new Sound1DownloadCallback(this, type));
        } else {
            fragment.refreshViews();
        }
    }
}
