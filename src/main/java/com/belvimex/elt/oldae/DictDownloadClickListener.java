/*
 * Click handler for downloading the full dictionary. When its status is MISSED, it opens the
 * download-location chooser with a DictDownloadCallback, which starts the download on the chosen
 * volume. Otherwise it refreshes the fragment views.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class DictDownloadClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    DictDownloadClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DictType type = DictType.DICT;
        if(DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, type) == DownloadState.MISSED) {
            DictionaryDownloadManager.chooseDownloadLocation(fragment.getActivity(), fragment.product, type, new DictDownloadCallback(this, type));
        } else {
            fragment.refreshViews();
        }
    }
}
