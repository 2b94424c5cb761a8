/*
 * Click handler for opening the demo dictionary, choosing what to do by its current download
 * status.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class DemoDictOpenClickListener implements View.OnClickListener {

    final ProductFragment fragment;

    DemoDictOpenClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DictType demoType = DictType.DEMO_DICT;
        DownloadState status = DictionaryDownloadManager.getInstance().getDownloadStatus(fragment.product, demoType);
        // ASSETS and DOWNLOADED are the only states ProductOpener.openProduct accepts; any other
        // state would make it throw IllegalArgumentException.
        if(status == DownloadState.ASSETS || status == DownloadState.DOWNLOADED) {
            ProductOpener.openProduct(fragment.getActivity(), fragment.product, status);
        } else if(status == DownloadState.MISSED) {
            // When MISSED, the user must confirm before the demo download starts.
            DialogHelper.showYesNoDialog(fragment.getActivity(), fragment.getString(R.string.need_download_base_before_continue), new DemoDictDownloadRunnable(this));
        } else {
            // Any other state, such as DOWNLOADING, only refreshes the views.
            fragment.refreshViews();
        }
    }
}
