/*
 * Receives the volume chosen after a redownload prompt. It starts the download for the
 * ErrorMessageCallback's product and type, then marks that product for auto-open.
 */
package com.belvimex.elt.oldae;

final class DownloadCompleteCallback implements Converter {

    final DictionaryOpenRunnable parent;

    DownloadCompleteCallback(DictionaryOpenRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final Object apply(Object preference) {
        DictionaryDownloadManager.getInstance().startDownload(parent.parent.product, parent.parent.type, (StorageVolume) preference);
        ProductOpener.setCurrentProduct(parent.parent.product);
        return null;
    }
}
