/*
 * Converter that deletes one product's downloaded file of a given DictType from a set of storage
 * volumes, then shows a short success toast and returns true. Its input is a nested Pair: first is
 * the Product, second is a Pair of the StorageVolume array and the DictType.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;
import android.widget.Toast;

import java.util.Arrays;

final class DeleteCallback    implements Converter {
    final CatalogoFragment fragment;

    DeleteCallback(CatalogoFragment fragment1) {
        this.fragment = fragment1;
    }

    public final Object apply(Object obj) {
        Pair pair;
        pair = (Pair) obj;
        DictionaryDownloadManager.getInstance().deleteDownload((Product) pair.first
                , (DictType) ((Pair) pair.second).second
                , Arrays.asList((StorageVolume[]) ((Pair) pair.second).first));
        Toast.makeText(fragment.activity, R.string.delete_bases_success, 0 /*.LENGTH_SHORT*/).show();
        return true;
    }
}
