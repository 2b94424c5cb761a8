/*
 * Retries the pen-reader download after DownloadProgressListener reported a failure, reading the
 * manager, context, product, pen info and target file from that listener. It repeats the
 * connect-and-show sequence of DownloadConfirmAction with a new Downloader, request, progress
 * dialog and listener. The old dialog was already dismissed by the listener before this retry was
 * offered.
 */
package com.evrivo.search.input;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.R;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.Downloader;
import com.torvibex.component.http_downloader.Request;

final class DownloadRetryFromProgressAction implements Runnable {
    final DownloadProgressListener owner;

    DownloadRetryFromProgressAction(final DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Offline retries hand over to DownloadRetryAction built from the owner's saved values, so
        // further offline retries no longer pass through a progress listener.
        if (!AppHelper.isNetworkConnected(owner.context)) {
            DialogHelper.showNeutralIconDialog(
                    owner.manager.activity,
                    android.R.drawable.ic_dialog_alert,
                    R.string.shdd_error,
                    owner.context.getString(R.string.cant_start_download_network_unavailable),
                    owner.context.getString(R.string.try_again),
                    new DownloadRetryAction(owner.manager, owner.context, owner.config, owner.penInfo, owner.file));
            return;
        }

        final Downloader downloader = new Downloader(owner.context, null);
        // Built from the same pen info and file as the failed attempt, so the download restarts
        // toward the identical destination with the same expected size.
        final Request request = new Request();
        request.url = owner.penInfo.optString("amazon_url");
        request.destDir = owner.file.getParentFile();
        request.destFilename = owner.file.getName();
        request.fileSize = owner.penInfo.optLong("size");
        request.noIntegrity = true;
        request.showNotification = false;

        downloader.add(request);

        final View layout = LayoutInflater.from(owner.manager.activity).inflate(R.layout.mpenreader_download, null);
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        final TextView labelLeft = (TextView) layout.findViewById(R.id.status_left);
        final TextView labelRight = (TextView) layout.findViewById(R.id.status_right);

        final AlertDialog dialog =
                new AlertDialog.Builder(owner.manager.activity)
                        .setCancelable(true)
                        .setView(layout)
                        .setOnCancelListener(new CancelDownloadListener(owner.manager, downloader, request)).create();

        dialog.setCanceledOnTouchOutside(false);
        // The new listener carries the same data forward, so a second failure offers this retry
        // again.
        final DownloadListener dwListener = new DownloadProgressListener(owner.manager, labelLeft, owner.context, progressBar, labelRight, owner.config, dialog, owner.penInfo, owner.file);

        downloader.setListener(dwListener);
        dialog.show();
    }
}
