/*
 * Receives the storage volume chosen for a SOUND1 download and starts it there if the status is
 * still MISSED; otherwise it refreshes the views. Unlike the dictionary callback, it never marks
 * the product for auto-open.
 */
package com.belvimex.elt.oldae;

final class Sound1DownloadCallback implements Converter {

    final Sound1DownloadClickListener parent;
    final DictType type;

    Sound1DownloadCallback(Sound1DownloadClickListener parent, DictType type) {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public final Object apply(Object preference) {
        StorageVolume preferredVolume = (StorageVolume) preference;
        if (DictionaryDownloadManager.getInstance().getDownloadStatus(parent.fragment.product, type) == DownloadState.MISSED) {
            DictionaryDownloadManager.getInstance().startDownload(parent.fragment.product, type, preferredVolume);
        } else {
            parent.fragment.refreshViews();
        }
        return null;
    }
}
