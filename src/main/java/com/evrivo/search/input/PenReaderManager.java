/*
 * Decides whether pen-reader input can be used for the current dictionary and, if its data is not
 * yet on the device, asks to download it. Availability needs the app's data file plus native
 * language support for the first word list's code, and refreshAvailability caches it in a static
 * flag. Data presence is read from the product's penreader component entry for that code: bundled
 * in assets, or a file in the app's files directory whose length matches the listed size. The
 * ViewListener is refreshed when the data is ready or a download succeeds.
 */
package com.evrivo.search.input;

import android.app.Activity;
import android.content.Context;
import android.text.Html;

import com.cyrilor.PenNative.PenReaderSupportedLangsClass;
import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ViewListener;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;

import java.io.File;

import org.json.JSONObject;

public final class PenReaderManager {
    /* package */
    Activity activity;
    /* package */
    ViewListener listener;

    private DictionaryController dictionaryState;

    public static boolean penReaderAvailable;

    public PenReaderManager(ViewListener listener, Activity activity, DictionaryController dictionaryState) {
        this.listener = listener;
        this.activity = activity;
        this.dictionaryState = dictionaryState;
    }

    public final void dismissIfAvailable() {
        if (refreshAvailability()) {
            listener.onDismiss();
        }
    }

    public static boolean isDownloaded(final Dictionary dictionary) {
        final Context context = LaunchApplication.getInstance();
        final Product config = LaunchApplication.getProduct();
        // The entry is looked up by the first current word list's code; no entry means no pen data
        // is configured, so the answer is false.
        final JSONObject penInfo = config.getComponent("penreader").optJSONObject(dictionary.getCurrentWordLists().getFirst().code);
        if (penInfo == null)
            return false;
        boolean downloaded = penInfo.optBoolean("in_assets", false);
        if (!downloaded) {
            final File file = new File(context.getFilesDir(), penInfo.optString("file_name"));
            // A partial or oversized file counts as missing because its length must equal the
            // listed size exactly.
            downloaded = file.exists() && (file.length() == penInfo.optLong("size"));
        }
        return downloaded;
    }

    public static boolean isSupported(final Dictionary dictionary) {
        boolean supported = false;
        try {
            supported = AppUtils.hasDataFile(LaunchApplication.getInstance()) && PenReaderSupportedLangsClass.isLanguageSupported(dictionary.getCurrentWordLists().getFirst().code);
        } catch (final java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return supported;
    }

    public final boolean refreshAvailability() {
        penReaderAvailable = AppUtils.hasDataFile(LaunchApplication.getInstance()) && isSupported(dictionaryState.getCurrentDictionary());
        return penReaderAvailable;
    }

    public final void openOrDownload() {
        final Context context = LaunchApplication.getInstance();
        final Product config = LaunchApplication.getProduct();
        final JSONObject penInfo = config.getComponent("penreader").optJSONObject(dictionaryState.getCurrentDictionary().getCurrentWordLists().getFirst().code);
        if (penInfo == null)
            return;
        if (penInfo.optBoolean("in_assets", false)) {
            listener.onRefresh();
        } else {
            final File file = new File(context.getFilesDir(), penInfo.optString("file_name"));
            // Ready data refreshes the view directly; otherwise any stale file is removed before
            // the user is asked to download.
            if (file.exists() && file.length() == penInfo.optLong("size")) {
                listener.onRefresh();
            } else {
                file.delete();
                DialogHelper.showYesNoDialog(activity, context.getString(R.string.download_penreader_confirm, Html
                                .fromHtml(config.getNameWithSeparator(" "))),
                        new DownloadConfirmAction(this, context, config, penInfo, file));
            }
        }
    }
}
