/*
 * Click handler for downloading SOUND2. When its status is MISSED, it opens the download-location
 * chooser with a Sound2DownloadCallback, which starts the download on the chosen volume. Otherwise
 * it refreshes the fragment views.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class Sound2DownloadClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    Sound2DownloadClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DictType type = DictType.SOUND2;
        if(DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, type) == DownloadState.MISSED) {
            DictionaryDownloadManager.chooseDownloadLocation(fragment.getActivity(), fragment.product, type, new Sound2DownloadCallback(this, type));
        } else {
            fragment.refreshViews();
        }
    }
}
