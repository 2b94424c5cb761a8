/*
 * Handles a storage change for a product's download. If StorageVolumes.containsAllVolumes accepts
 * both the current volumes and the target, and FileSizeChecker finds a matching file, it checks
 * free space on the target and starts a copy task. Otherwise it closes the dialog and reopens the
 * storage chooser. It returns true when the copy starts, false when space is short, and null on
 * the fallback.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.util.Pair;
import android.widget.Toast;

import com.torvibex.component.http_downloader.Utils;

import java.io.File;

final class DownloadCheckCallback implements Converter {

    final Activity activity;
    final Converter callback;
    final Runnable onDone;

    DownloadCheckCallback(Activity activity, Converter callback, Runnable onDone) {
        this.activity = activity;
        this.callback = callback;
        this.onDone = onDone;
    }

    @Override
    public final Object apply(Object argument) {
        // The argument nests a dialog and an int, then the product, the current volumes, the
        // target volume and the type.
        Pair<Pair<ManageBasesDialog, Integer>, Pair<Product, Pair<Pair<StorageVolume[], StorageVolume>, DictType>>> argument2 = (Pair) argument;
        Product product = argument2.second.first;
        StorageVolume[] current = argument2.second.second.first.first;
        StorageVolume next = argument2.second.second.first.second;
        DictType type = argument2.second.second.second;
        if(StorageVolumes.containsAllVolumes(current) && StorageVolumes.containsAllVolumes(next) && new FileSizeChecker(this, current, product, type).hasMatchingFile()) {
            // The space needed on the target comes from type.remainingBytes for that volume.
            if(!Utils.hasEnoughFreeSpaceInFileSystemFor(new File(next.path), type.remainingBytes(product, next))) {
                Toast.makeText(activity, R.string.insufficient, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // Any existing download file at the target is deleted before the copy task runs.
                DictionaryDownloadManager.getDownloadFile(product, type, next).delete();
                AppHelper.executeTask(new FileCopyTask2(this, (Pair) argument2, current, product, type, next));
                return true;
            }
        } else {
            argument2.first.first.dismiss();
            DictionaryDownloadManager.chooseStorage(activity, product, this.callback, onDone);
            return null;
        }
    }
}
