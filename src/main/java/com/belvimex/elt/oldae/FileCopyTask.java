/*
 * Copies a product's complete download file from a source volume to the target volume in the
 * background, then removes the source copies once the result has the expected size. onPreExecute
 * calls the Converter stored in args.first.second with null and shows a progress dialog.
 * doInBackground runs copyFile. onPostExecute or onCancelled passes the outcome to finishWith. On
 * success finishWith lets the download manager take the cached state for the download URL; in
 * every case it dismisses the dialog and calls the same Converter with the Boolean result.
 */
package com.belvimex.elt.oldae;

import android.os.AsyncTask;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class FileCopyTask extends AsyncTask
{
    final DownloadClickCallback owner;
    final Pair args;
    final StorageVolume sources[];
    final Product dictionary;
    final DictType fileSpec;
    final StorageVolume target;
    /**
     * Set in onPreExecute and dismissed in finishWith, so finishWith depends on onPreExecute
     * having run first.
     */
    private NoTextProgressDialog progressDialog;

    FileCopyTask(DownloadClickCallback downloadclickcallback, Pair pair, StorageVolume storagevolume[], Product product,
                      DictType dicttype, StorageVolume firststoragevolume)
    {
        super();
        owner = downloadclickcallback;
        args = pair;
        sources = storagevolume;
        dictionary = product;
        fileSpec = dicttype;
        target = firststoragevolume;
    }

    /**
     * Returns true only when the target file ends up with exactly fileSpec.size bytes. A missing
     * complete source returns false. A size mismatch or any exception also returns false and
     * deletes the target file.
     */
    private Boolean copyFile()
    {
        // Short pause before the source is looked up; an interruption is ignored.
        try {Thread.sleep(200L);
        }catch (Exception exception1) {
        }
        StorageVolume storagevolume;
        File file;
        File file1;
        // PartFinder returns the first source volume whose file already has the full expected
        // size, or null.
        storagevolume = (new PartFinder(this)).findCompleteSource();
        if(storagevolume == null) {
            return false;
        }
        file = DictionaryDownloadManager.getDownloadFile(dictionary, fileSpec
 , storagevolume);
        file1 = DictionaryDownloadManager.getDownloadFile(dictionary, fileSpec
 , target);
        BufferedInputStream bufferedinputstream = null;
        BufferedOutputStream bufferedoutputstream = null;
        try {
            bufferedinputstream = new BufferedInputStream(new FileInputStream(file));
            bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(file1));
            // Copies in 8192-byte chunks until read returns -1 at the end of the source.
            byte abyte0[] = new byte[8192];
            int i;
            do
            {
                i = bufferedinputstream.read(abyte0);
                if (i == -1)
                    break;
                bufferedoutputstream.write(abyte0, 0, i);
            } while (true);
            // The output is closed before the length check so its buffer is flushed and
            // file1.length() counts every byte. The finally block closes it again.
            AppHelper.closeQuietly(bufferedoutputstream);
            try {
                Thread.sleep(100L);

            } catch (Exception exception) {
            }
            // the copy is complete: remove the source files
            if(file1.length() == fileSpec.size(dictionary)){
                // After the chosen source file is removed, the product's file on each source
                // volume is deleted too, which includes the chosen one.
                file.delete();
                StorageVolume astoragevolume[] = sources;
                int j = 0;
                for(int k = astoragevolume.length; j < k; j++) {
                    StorageVolume storagevolume1 = astoragevolume[j];
                    DictionaryDownloadManager.getDownloadFile(dictionary,
  fileSpec
  , storagevolume1).delete();
                }

                return true;
            }
            // A copy of the wrong length is removed, so no partial file is left at the target.
            file1.delete();
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
            file1.delete();
            return false;
        } finally {
            AppHelper.closeQuietly(bufferedinputstream);
            AppHelper.closeQuietly(bufferedoutputstream);
        }
    }

    private void finishWith(Boolean copy_status)
    {
        // The cached state is keyed by the product's download URL for this DictType.
        if(copy_status)
            DictionaryDownloadManager.getInstance().takeCachedState(fileSpec.downloadUrl(dictionary));
        progressDialog.dismiss();
        ((Converter)((Pair)args.first).second).apply(copy_status);
    }

    protected final Object doInBackground(Object aobj[])
    {
        return copyFile();
    }

    protected final void onCancelled()
    {
        finishWith(Boolean.valueOf(false));
    }

    protected final void onPostExecute(Object obj)
    {
        finishWith((Boolean)obj);
    }

    protected final void onPreExecute()
    {
        ((Converter)((Pair)args.first).second).apply(null);
        progressDialog = new NoTextProgressDialog(owner.fragment.activity);
        progressDialog.show();
    }

}
