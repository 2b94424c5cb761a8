/*
 * Starts the pen-reader data download once the user confirms the prompt from
 * PenReaderManager.openOrDownload. With no network it shows an error dialog whose retry button
 * runs DownloadRetryAction; otherwise it queues one request on a fresh Downloader, builds a
 * progress dialog, and hands that dialog's views to a DownloadProgressListener that drives it
 * until success or failure. The manager supplies the activity that hosts every dialog.
 */
package com.evrivo.search.input;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.R;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.Downloader;
import com.torvibex.component.http_downloader.Request;

import java.io.File;

import org.json.JSONObject;

final class DownloadConfirmAction implements Runnable {
    final Context context;
    final PenReaderManager manager;

    final Product config;
    final JSONObject penInfo;
    final File file;

    DownloadConfirmAction(final PenReaderManager penReaderManager, final Context context, final Product config, final JSONObject penInfo, final File file) {
        this.manager = penReaderManager;
        this.context = context;
        this.config = config;
        this.penInfo = penInfo;
        this.file = file;
    }

    @Override
    public void run() {
        // Checked before any downloader exists, so an offline attempt costs only a new dialog.
        if (!AppHelper.isNetworkConnected(context)) {
            DialogHelper.showNeutralIconDialog(
                    manager.activity,
                    android.R.drawable.ic_dialog_alert,
                    R.string.shdd_error,
                    context.getString(R.string.cant_start_download_network_unavailable),
                    context.getString(R.string.try_again),
                    new DownloadRetryAction(manager, context, config, penInfo, file));
            return;
        }

        final Downloader downloader = new Downloader(context, null);
        final Request request = new Request();
        request.url = penInfo.optString("amazon_url");
        // Saving to the same file that openOrDownload inspected means its later existence and
        // length check sees the finished download.
        request.destDir = file.getParentFile();
        request.destFilename = file.getName();
        // The expected size feeds the percentage in DownloadProgressListener; optLong yields 0
        // when the key is absent.
        request.fileSize = penInfo.optLong("size");
        request.noIntegrity = true;
        request.showNotification = false;

        downloader.add(request);

        final View layout = LayoutInflater.from(manager.activity).inflate(R.layout.mpenreader_download, null);
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        final TextView labelLeft = (TextView) layout.findViewById(R.id.status_left);
        final TextView labelRight = (TextView) layout.findViewById(R.id.status_right);

        // Cancelling by back press cancels the request through CancelDownloadListener;
        // touch-outside cancelling is switched off just below.
        final AlertDialog dialog =
                new AlertDialog.Builder(manager.activity)
                        .setCancelable(true)
                        .setView(layout)
                        .setOnCancelListener(new CancelDownloadListener(manager, downloader, request)).create();

        dialog.setCanceledOnTouchOutside(false);
        final DownloadListener dwListener = new DownloadProgressListener(manager, labelLeft, context, progressBar, labelRight, config, dialog, penInfo, file);

        downloader.setListener(dwListener);
        dialog.show();
    }
}
