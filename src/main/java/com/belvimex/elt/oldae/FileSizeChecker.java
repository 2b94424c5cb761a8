/*
 * Callable that reports whether any candidate volume holds the product's download file at exactly
 * the expected size. call() and hasMatchingFile() give the same answer.
 */
package com.belvimex.elt.oldae;

import java.util.concurrent.Callable;

final class FileSizeChecker
    implements Callable
{
    final Converter parent;
    final StorageVolume candidates[];
    final Product dictionary;
    final DictType fileSpec;

    FileSizeChecker( Converter downloadclickcallback
  ,  StorageVolume astoragevolume[]
  ,  Product product
  ,  DictType dicttype) {
        parent = downloadclickcallback;
        candidates = astoragevolume;
        dictionary = product;
        fileSpec = dicttype;
    }

     public final Boolean hasMatchingFile()
    {
        // Returns true at the first volume whose file length equals fileSpec.size(dictionary), and
        // false if none match, including for an empty array. java.io.File reports length 0 for a
        // missing file, so a missing file matches only when the expected size is 0.
        boolean flag = true;
        StorageVolume astoragevolume[] = candidates;
        int i = 0;
        for(int j = astoragevolume.length; i < j; i++) {
            StorageVolume storagevolume = astoragevolume[i];
            if (DictionaryDownloadManager.getDownloadFile(dictionary, fileSpec
, storagevolume).length() == fileSpec.size(dictionary))
                return flag;
        }
        flag = false;
        return flag;
    }

    public final Object call()
    {
        return hasMatchingFile();
    }
}
