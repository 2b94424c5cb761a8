/*
 * Maps each download status reported by the downloader onto the progress dialog built by
 * DownloadConfirmAction, DownloadRetryAction or DownloadRetryFromProgressAction. Progress states
 * update the bar and labels in place, success swaps the dialog for an info dialog whose action
 * refreshes the view, and each listed error status picks a message that replaces the dialog with
 * an error dialog offering a retry. The fields keep everything a retry needs, so
 * DownloadRetryFromProgressAction and DownloadSuccessAction read them straight from this object.
 */
package com.evrivo.search.input;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.R;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.evrivo.brand.DictionaryProfile;

import java.io.File;

import org.json.JSONObject;

final class DownloadProgressListener implements DownloadListener {
    final ProgressBar progressBar;
    final TextView statusText;
    final Context context;
    final TextView percentText;
    final Product config;
    final JSONObject penInfo;
    final File file;
    final AlertDialog dialog;
    final PenReaderManager manager;

    DownloadProgressListener(PenReaderManager manager, TextView labelLeft, Context context, ProgressBar progressBar, TextView labelRight, Product config, AlertDialog dialog, JSONObject penInfo, File file) {
        this.manager = manager;

        this.statusText = labelLeft;
        this.context = context;
        this.progressBar = progressBar;
        this.percentText = labelRight;
        this.config = config;
        this.dialog = dialog;
        this.penInfo = penInfo;
        this.file = file;
    }

    @Override
    public void onDownloadChanged(final DownloadInfo downloadInfo, final Type type) {
        String message = null;
        switch (downloadInfo.status) {
            case PAUSED: {
                break;
            }
            case CANCELED: {
                break;
            }
            case UNKNOWN_ERROR: {
                message = context.getString(R.string.cant_download_base);
                break;
            }
            case FILE_ERROR: {
                message = context.getString(R.string.cant_download_base_fs_error);
                break;
            }
            case HTTP_DATA_ERROR:
            case NETWORK_UNAVAILABLE: {
                message = context.getString(R.string.cant_download_base_check_network);
                break;
            }
            case HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT:
            case HTTP_CODE_503_UNAVAILABLE:
            case HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER:
            case HTTP_CANNOT_RESUME:
            case TOO_MANY_REDIRECTS:
            case HTTP_CODE_all_UNHANDLED_OTHER:
            case HTTP_CODE_500_INTERNAL_ERROR: {
                message = context.getString(R.string.cant_download_base_try_later);
                break;
            }
            case STORAGE_INSUFFICIENT_SPACE: {
                message = context.getString(R.string.cant_download_base_ext_storage_insufficient_space);
                break;
            }
            // The info dialog's action is DownloadSuccessAction, which posts PostSuccessAction so
            // the manager's listener is refreshed on a later message.
            case SUCCESSFULL: {
                DialogHelper.showInfoDialog(manager.activity,
                        context.getString(R.string.download_penreader_success, Html.fromHtml(config.getNameWithSeparator(" "))),
                        new DownloadSuccessAction(this));
                dialog.dismiss();
                break;
            }
            case CONNECTING: {
                statusText.setText(DictionaryProfile.getInstance().getDownloadingLabel(context));
                progressBar.setIndeterminate(true);
                percentText.setVisibility(View.INVISIBLE);
                break;
            }
            case DOWNLOADING: {
                // When progress can be shown, the percentage is computed in double to avoid
                // integer division: 5,000,000 of 20,000,000 bytes gives 25, and 1,999 of 10,000
                // truncates from 19.99 to 19.
                if (DownloadInfo.canShowProgress(downloadInfo)) {
                    final int progress = (int) (downloadInfo.currentBytes / (double) downloadInfo.request.fileSize * 100);
                    statusText.setText(context.getString(R.string.download_size_of,
                            AppHelper.formatBytes(downloadInfo.currentBytes), AppHelper.formatBytes(downloadInfo.request.fileSize)));
                    percentText.setText(progress + "%");
                    percentText.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(progress);
                } else {
                    statusText.setText(DictionaryProfile.getInstance().getDownloadingLabel(context));
                    progressBar.setIndeterminate(true);
                    percentText.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // Any status not listed above is rejected with an exception rather than ignored.
            default: {
                throw new IllegalArgumentException();
            }
        }

        // Errors dismiss the progress dialog first, then offer a retry that starts a brand-new
        // downloader and dialog from this listener's saved fields.
        if (message != null) {
            dialog.dismiss();
            DialogHelper.showNeutralIconDialog(
                    manager.activity,
                    android.R.drawable.ic_dialog_alert,
                    R.string.shdd_error,
                    message,
                    context.getString(R.string.try_again),
                    new DownloadRetryFromProgressAction(this));
        }
    }
}
