/*
 * Confirm action of the ErrorMessageCallback dialog: it deletes the product's downloads of that
 * type, then fetches them again.
 */
package com.belvimex.elt.oldae;

final class DictionaryOpenRunnable implements Runnable {

    final ErrorMessageCallback parent;

    DictionaryOpenRunnable(ErrorMessageCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        DictionaryDownloadManager.getInstance().deleteDownloads(parent.product, parent.type);
        // The demo is re-downloaded directly. Other types go through the location chooser, whose
        // callback starts the download.
        if(parent.type == DictType.DEMO_DICT) {
            DictionaryDownloadManager.downloadDemo(parent.activity, parent.product);
        } else {
            DictionaryDownloadManager.chooseDownloadLocation(parent.activity, parent.product, parent.type, new DownloadCompleteCallback(this));
        }
    }
}
