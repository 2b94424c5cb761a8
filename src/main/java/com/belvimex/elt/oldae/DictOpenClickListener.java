/*
 * Click handler that opens the full dictionary through ProductOpener.openProduct when its status
 * is ASSETS or DOWNLOADED, the only two states that method accepts. Any other status just
 * refreshes the fragment views.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class DictOpenClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    DictOpenClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DownloadState status = DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, DictType.DICT);
        if(status == DownloadState.ASSETS || status == DownloadState.DOWNLOADED) {
            ProductOpener.openProduct(fragment.getActivity(), fragment.product, status);
        } else {
            fragment.refreshViews();
        }
    }
}
