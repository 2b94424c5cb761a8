package com.belvimex.elt.oldae;

final class DemoDictDownloadRunnable2 implements Runnable {

    final DemoDictOpenClickListener parent;

    DemoDictDownloadRunnable2(DemoDictOpenClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        DictionaryDownloadManager.downloadDemo(parent.fragment.getActivity(), parent.fragment.product);
    }
}
