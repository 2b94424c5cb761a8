/*
 * Converter that moves a product's download from source storage volumes to a target volume. From a
 * nested Pair it reads the product, the source volumes, the target volume and the DictType. It
 * checks the volumes, a complete source file and the free space, then deletes any file at the
 * target and starts a FileCopyTask. It returns true once the task is started, false when space is
 * short, and null after refreshing the fragment's list when a check fails.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;
import android.widget.Toast;

import com.torvibex.component.http_downloader.Utils;

import java.io.File;

final class DownloadClickCallback
    implements Converter
{
    final CatalogoFragment fragment;

    DownloadClickCallback(CatalogoFragment fragment1)
    {
        fragment = fragment1;
    }

    public final Object apply(Object obj)
    {
        Pair pair;
        Product product;
        StorageVolume volumes[];
        StorageVolume storagevolume;
        DictType dicttype;
        File file;
        // Layout of obj: pair.second is (product, ((sources, target), dictType)), and pair.first
        // is a Pair whose second element is the Converter that FileCopyTask reports to.
        pair = (Pair)obj;
        product = (Product)((Pair)pair.second).first;
        volumes = (StorageVolume[])((Pair)((Pair)((Pair)pair.second).second).first).first;
        storagevolume = (StorageVolume)((Pair)((Pair)((Pair)pair.second).second).first).second;
        dicttype = (DictType)((Pair)((Pair)pair.second).second).second;
        // The sources and the target must both pass containsAllVolumes, and at least one source
        // must hold a file whose length equals the expected size; otherwise nothing is copied.
        if( StorageVolumes.containsAllVolumes(volumes)
                && StorageVolumes.containsAllVolumes(storagevolume)
                && new FileSizeChecker(this, volumes, product, dicttype).hasMatchingFile()) {
            file = new File(storagevolume.path);
            // Free space on the target is measured against remainingBytes for that volume, not
            // against the full file size.
            if (!Utils.hasEnoughFreeSpaceInFileSystemFor(file, dicttype.remainingBytes(product, storagevolume))) {
                Toast.makeText(fragment.activity, R.string.insufficient, 0 /*.LENGTH_SHORT*/).show();
                return false;
            } else {
                // Any file already at the target path is removed before the copy starts.
                DictionaryDownloadManager.getDownloadFile(product, dicttype, storagevolume).delete();
                AppHelper.executeTask(new FileCopyTask(this, pair, volumes, product, dicttype, storagevolume), new Void[0]);
                return true;
            }
        } else {
            fragment.refreshList();
            return null;
        }
    }
}
