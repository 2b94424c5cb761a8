/*
 * Receives the storage volume chosen for a dictionary download and starts the download on that
 * volume.
 */
package com.belvimex.elt.oldae;

import com.evrivo.brand.DictionaryProfile;

final class DictDownloadCallback implements Converter {

    final DictDownloadClickListener parent;
    final DictType type;

    DictDownloadCallback(DictDownloadClickListener parent, DictType type) {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public final Object apply(Object preference) {
        StorageVolume preferredVolume = (StorageVolume) preference;
        // Status is read again when the volume arrives rather than trusted from the click. Only
        // MISSED starts a download; anything else just refreshes the views.
        if (DictionaryDownloadManager.getInstance().getDownloadStatus(parent.fragment.product, type) == DownloadState.MISSED) {
            DictionaryDownloadManager.getInstance().startDownload(parent.fragment.product, type, preferredVolume);
            if (DictionaryProfile.getInstance().isAutoOpenEnabled()) {
                // With auto-open enabled, the product is remembered so that ProductOpener can open
                // it once it is downloaded.
                ProductOpener.setCurrentProduct(parent.fragment.product);
            }
        } else {
            parent.fragment.refreshViews();
        }
        return null;
    }
}
