package com.belvimex.elt.oldae;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Processes intent notifications regarding the state of the media external storage resources.
 */
final class MediaReceiver extends BroadcastReceiver {
    final MediaMountWatcher watcher;

    /**
     * @param watcher the parent watcher instance.
     */
    MediaReceiver(MediaMountWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Clear cached paths and state statuses
        StorageVolumes.clearCache();    
        DictionaryDownloadManager.clearStatusCache();

        intent.getAction();
        // Caches are cleared first so listeners read fresh paths and statuses. Mount, removal and
        // unmount all cause the same notification.
        watcher.notifyListeners();
    }
}
