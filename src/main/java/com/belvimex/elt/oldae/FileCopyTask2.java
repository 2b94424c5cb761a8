/*
 * Copies one product's downloaded file from whichever volume ResultFinder picks to the target
 * volume on a background thread. onPreExecute sends null to the callback held in args.first.second
 * and makes the progress dialog visible and non-cancelable. doInBackground copies the file and
 * returns whether it worked. onPostExecute or onCancelled then restores the dialog and passes the
 * result to the same callback. A copy counts only when the new file's length equals
 * storage.size(product), and only then is the file on the source volumes deleted.
 */
package com.belvimex.elt.oldae;

import android.os.AsyncTask;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Transfers the contents of a file from a secondary device to the application download directory.
 */
final class FileCopyTask2 extends AsyncTask<Void, Void, Boolean> {
    final DownloadCheckCallback owner;
    /**
     * args.first.first is the progress dialog and args.first.second is the callback, which gets
     * null before the copy starts and then the Boolean result.
     */
    final Pair<Pair<ManageBasesDialog, Converter<Boolean, Void>>, StorageVolume> args;
    /**
     * Volumes whose copy of the same file is deleted after a verified copy.
     */
    final StorageVolume[] sources;
    final Product product;
    final DictType storage;
    final StorageVolume target;
    /**
     * Taken from args.first.first in the constructor, so it is the same dialog the callback pair
     * carries.
     */
    private ManageBasesDialog progressDialog;

    FileCopyTask2(DownloadCheckCallback owner, Pair<Pair<ManageBasesDialog, Converter<Boolean, Void>>, StorageVolume> args,
            StorageVolume[] sources, Product product, DictType storage, StorageVolume target) {
        this.progressDialog = args.first.first;
        this.owner = owner;
        this.args = args;
        this.sources = sources;
        this.product = product;
        this.storage = storage;
        this.target = target;
    }

    /**
     * Returns false in three cases: no source volume, a size mismatch, or any exception. The last
     * two delete the partly written target first. It returns true only after the sources are
     * removed.
     */
    private Boolean copyFile() {
        try {
            // A 200 ms pause on the worker thread. An interrupt is swallowed and the copy goes on.
            Thread.sleep(200L);
        } catch (Exception e) {
            // ignore
        }
        // A null match means no volume is chosen, so nothing is copied or deleted.
        StorageVolume source = (new ResultFinder(this)).findMatch();
        if (null == source)
            return false;
        // Both paths come from the same product and storage and differ only in the volume, so the
        // copy lands at the matching place on the target.
        File copyFrom = DictionaryDownloadManager.getDownloadFile(product, storage, source);
        File copyTo = DictionaryDownloadManager.getDownloadFile(product, storage, target);         
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new BufferedInputStream(new FileInputStream(copyFrom));
            output = new BufferedOutputStream(new FileOutputStream(copyTo));
            // An 8 KiB buffer. Only count bytes are written each pass, because the last read
            // usually fills it only in part.
            byte[] buffer = new byte[8 * 1024];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            // Closing the output here flushes the buffered bytes before the length check below,
            // which could otherwise undercount. The finally block closes it again.
            AppHelper.closeQuietly(output);
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                // ignore
            }
            // checks the size of the copied file
            if (copyTo.length() == storage.size(product)) {
                // delete every retained file of this storage                
                copyFrom.delete();
                // Removes the product's file from every listed source volume, not just the one
                // copied from.
                for (StorageVolume toDelete : sources) {
                    File fileToDelete = DictionaryDownloadManager.getDownloadFile(product, storage, toDelete);
                    fileToDelete.delete();
                }
            } else {
                // Length mismatch: the incomplete target is deleted so it is not left behind as a
                // finished download.
                copyTo.delete();
                return false;
            }
            return true;
        } catch (Exception e) {            
            e.printStackTrace();
            // Also runs when the failure happened before copyTo was created.
            copyTo.delete();
            return false;
        } finally {
            AppHelper.closeQuietly(input);
            AppHelper.closeQuietly(output);
        }
    }
    
    /**
     * Resets the progress dialog and reports the result of the copy.
     * @param result <code>true</code> if the copy was successful.
     */
    private void notifyResult(Boolean result) {
        // The cached download state for this product's URL is taken only when the copy succeeded.
        if (result) {
            DictionaryDownloadManager.getInstance().takeCachedState(storage.downloadUrl(product));
        }
        // Reverses what onPreExecute set, so the dialog can be dismissed again.
        progressDialog.setCancelable(true);
        progressDialog.setProgressVisible(false);
        // The callback gets true or false here, after the null it received at the start.
        args.first.second.apply(result);
    }

    @Override
    protected final void onCancelled() {
        // A cancelled task is reported like a failed copy.
        notifyResult(false);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    @Override
    protected final void onPreExecute() {
        // Null tells the callback the copy is starting, before any result is known.
        args.first.second.apply(null);
        progressDialog.setCancelable(false);
        progressDialog.setProgressVisible(true);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // Runs off the UI thread, so the sleeps and file I/O in copyFile do not block the dialog.
        return copyFile();
    }
}
