/*
 * Runnable used as the confirm action of the demo-download dialog in DemoDictOpenClickListener. It
 * starts the demo download for that listener's fragment product.
 */
package com.belvimex.elt.oldae;

final class DemoDictDownloadRunnable implements Runnable {

    final DemoDictOpenClickListener parent;

    DemoDictDownloadRunnable(DemoDictOpenClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        DictionaryDownloadManager.downloadDemo(parent.fragment.getActivity(), parent.fragment.product);
    }
}
