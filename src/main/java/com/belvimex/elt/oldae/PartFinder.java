/*
 * Finds, for a FileCopyTask, the first of its source volumes whose download file has exactly the
 * expected size. It returns null when none does, which makes copyFile return false. call() gives
 * the same result.
 */
package com.belvimex.elt.oldae;

import java.util.concurrent.Callable;

final class PartFinder
    implements Callable
{

    PartFinder( FileCopyTask filecopytask)
    {
        task = filecopytask;
    }

    public final StorageVolume findCompleteSource()
    {
        StorageVolume storagevolume = null;
        StorageVolume astoragevolume[] = task.sources;
        int i = 0;
        for(int j = astoragevolume.length; i < j; i++)
        {
            StorageVolume storagevolume1 = astoragevolume[i];
            if (DictionaryDownloadManager.getDownloadFile(task.dictionary, task.fileSpec
   , storagevolume1).length() == task.fileSpec.size(task.dictionary))
                return storagevolume1;
        }

        return storagevolume;
    }

    public final Object call()
    {
        return findCompleteSource();
    }

    /**
     * Supplies the sources, dictionary and fileSpec, which are read on each search.
     */
    final FileCopyTask task;
}
