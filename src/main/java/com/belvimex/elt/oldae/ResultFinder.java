/*
 * Callable that scans the owner task's source volumes in array order and returns the first whose
 * download file for the product has exactly the size the storage reports, or null when none
 * matches.
 */
package com.belvimex.elt.oldae;

import java.util.concurrent.Callable;

final class ResultFinder implements Callable
{
   final FileCopyTask2 owner;
   
   ResultFinder(FileCopyTask2 paramFileCopyTask)
   {
      this.owner = paramFileCopyTask;
   }
   
   public final StorageVolume findMatch()
   {
      StorageVolume[] arrayOfStorageVolume = this.owner.sources;
      StorageVolume localStorageVolume1 = null;
      int i = arrayOfStorageVolume.length;
      int j = 0;
      while (j < i)
      {
         StorageVolume localStorageVolume2 = arrayOfStorageVolume[j];
         // Only the length is compared, so a file of any other size is skipped; an empty sources
         // array returns null.
         if (DictionaryDownloadManager.getDownloadFile(this.owner.product, this.owner.storage, localStorageVolume2).length() == this.owner.storage.size(this.owner.product))
         {
            localStorageVolume1 = localStorageVolume2;
            break;
         }
         j += 1;
      }
      return localStorageVolume1;
   }
   
   public final Object call()
   {
      return findMatch();
   }
}
