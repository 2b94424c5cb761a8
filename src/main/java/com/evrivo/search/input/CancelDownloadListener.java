/*
 * Cancels one pending download when its progress dialog is cancelled.
 */
package com.evrivo.search.input;

import android.content.DialogInterface;

import com.torvibex.component.http_downloader.Downloader;
import com.torvibex.component.http_downloader.Request;

final class CancelDownloadListener implements DialogInterface.OnCancelListener {
    final Downloader downloader;
    final Request request;
    final PenReaderManager manager;

    CancelDownloadListener(PenReaderManager manager, Downloader downloader, Request request) {
        this.manager = manager;
        this.downloader = downloader;
        this.request = request;
    }

    /**
     * The dialogs that install this listener turn off touch-outside cancelling, so this runs on a
     * back press or an explicit cancel, and it stops only the request it was built with.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        downloader.cancel(request);
    }
}
