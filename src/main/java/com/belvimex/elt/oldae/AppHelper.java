/*
 * Gathers static helpers that the screens call directly: the licence check that activities run
 * first in onCreate, stream and text utilities, builders for price and image spans, resource
 * lookups, soft keyboard and network calls, and download guards that show an error dialog and
 * return false when a step may not go ahead. Several helpers read the process-wide state of
 * LaunchApplication (current product, licence mode, application instance) and of Catalog, so they
 * assume the application has started. The class keeps no state of its own.
 */
package com.belvimex.elt.oldae;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.CharBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Small helpers of the application: streams, formatting, keyboard, network, tasks, downloads and the licence check of
 * the running product.
 */
public final class AppHelper {

    /**
     * Finishes the activity when the licence the current product was opened with has run out (trial over, purchase,
     * serial or IVS period gone). The product is switched to the licence it has now and the start screen opens it again.
     *
     * @return <code>true</code> if the activity is finished
     */
    public static boolean finishIfExpired(Activity activity) {
        // With no current product nothing was opened under a licence, so there is nothing to
        // expire.
        Product product = LaunchApplication.getProduct();
        if (product == null) {
            return false;
        }
        LicenseType now = product.getLicenseType();
        // In full mode any licence other than FULL counts as expired; in promo mode only a fall
        // back to DEMO does; in any other mode this never reports expiry.
        boolean expired = LaunchApplication.isFullMode() ? now != LicenseType.FULL : LaunchApplication.isPromoMode() && now == LicenseType.DEMO;
        if (expired) {
            // The product is switched to the licence it has now before the catalog screen opens.
            // Callers such as HelpActivity return from onCreate at once when true comes back.
            LaunchApplication.getInstance().switchProductAndSave(product, now, null, false);
            Navigator.launchFromDrawer(activity, new Intent(activity.getApplicationContext(), CatalogActivity.class));
        }
        return expired;
    }

    /** This build is the store edition: the preinstalled special edition with full bases is not built. */
    public static boolean isSpecActive() {
        return false;
    }

    /**
     * Reads the group id from the catalog's app-store metadata; optString gives an empty string
     * when the key is absent.
     */
    public static String getInAppGroupId() {
        return Catalog.getInstance().getAppstoreMeta().optString("item_group_id");
    }

    /**
     * Tests the FLAG_SYSTEM bit of the application's flags.
     */
    public static boolean isSystemApp() {
        return (LaunchApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Falls back to an empty string when the package manager does not know the app's own package.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String todayString() {
        // Locale.US keeps the digits ASCII whatever the device locale; the result is always a
        // four-digit year, a two-digit month and a two-digit day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ---- streams and text

    public static void closeQuietly(Closeable closeable) {
        // A null closeable does nothing, and any exception thrown by close is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Reads the stream as UTF-8 text, closing it when asked. */
    public static String readStream(boolean close, InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all bytes are collected, keeps intact a multibyte UTF-8
            // character that straddles two chunks.
            return out.toString("UTF-8");
        } finally {
            // The finally block closes the stream even when read throws, but only if close is
            // true; otherwise the caller still owns it.
            if (close) {
                closeQuietly(is);
            }
        }
    }

    public static String readText(InputStream is) throws IOException {
        return readStream(true, is);
    }

    public static CharSequence subSequence(CharBuffer buffer, int start, int end) {
        return buffer.subSequence(start, end);
    }

    public static boolean containsString(String value, JSONArray array) {
        // This is a linear scan, and value must not be null because equals is called on it.
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Replaces straight quotes by typographic ones. */
    public static String toTypographicQuotes(String text) {
        if (text == null) {
            return null;
        }
        // A quote counts as opening only at the start or after whitespace, '(' or '['. This pass
        // must run first, because the plain replace that follows turns every remaining quote into
        // a closing one. For example, say "hi" becomes say “hi”, and single quotes go the same
        // way, so don't becomes don’t.
        return text.replaceAll("(^|[\\s(\\[])\"", "$1\u201C").replace('"', '\u201D')
                .replaceAll("(^|[\\s(\\[])'", "$1\u2018").replace('\'', '\u2019');
    }

    public static String md5Salted(String text) {
        try {
            // A fixed prefix is put before the text, and the UTF-8 bytes are hashed with MD5.
            byte[] digest = MessageDigest.getInstance("MD5").digest(("shdd" + text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff brings each byte into 0..255, so it prints as exactly two
                // lowercase hex digits, giving a 32-character result.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup or the charset are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String formatBytes(long bytes) {
        // Uses the application context, so the units follow the device locale.
        return Formatter.formatFileSize(LaunchApplication.getInstance(), bytes);
    }

    public static String formatDuration(long millis) {
        // Milliseconds are truncated to whole seconds: 61500 gives 61 seconds, shown as "01:01".
        return DateUtils.formatElapsedTime(millis / 1000);
    }

    /** The button text of a discounted price: the price before the discount struck through, then the price. */
    public static CharSequence strikeThroughText(PriceDiscount prices) {
        String now = prices.listPrice.text;
        // Finds the first number in the price text, with an optional decimal part after '.' or
        // ','.
        Matcher m = Pattern.compile("\\d+(?:[.,]\\d+)?").matcher(now);
        // A zero price shows the buy label instead, and a text with no number is returned
        // unchanged, with nothing struck.
        if (prices.listPrice == Price.ZERO || !m.find()) {
            return prices.listPrice == Price.ZERO ? LaunchApplication.getInstance().getString(R.string.in_app_buy) : now;
        }
        String number = m.group();
        int dot = Math.max(number.indexOf('.'), number.indexOf(','));
        // Undoes the discount. With "4,99 €" and 50 percent, 4.99 * 100 / 50 = 9.98.
        double before = Double.parseDouble(number.replace(',', '.')) * 100 / (100 - prices.discountPercent);
        // Keeps as many decimals as the matched number had, or none when it had no separator, so
        // 9.98 is formatted as "9.98".
        String formatted = String.format(Locale.US, "%." + (dot < 0 ? 0 : number.length() - dot - 1) + "f", before);
        if (dot >= 0) {
            // Puts back the original separator, so "9.98" becomes "9,98".
            formatted = formatted.replace('.', number.charAt(dot));
        }
        // Only the number is swapped, and the currency text around it stays, giving "9,98 €".
        String old = now.substring(0, m.start()) + formatted + now.substring(m.end());
        SpannableStringBuilder text = new SpannableStringBuilder(old).append(' ').append(now);
        // Only the old price is struck through; the result reads "9,98 € 4,99 €" with the first
        // part crossed out.
        text.setSpan(new StrikethroughSpan(), 0, old.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Puts the drawables in place of their tags in the text. */
    public static SpannableStringBuilder addImageSpans(Context context, String text, Pair<String, Integer>... images) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        for (Pair<String, Integer> image : images) {
            // Searches the unchanged source text and advances by one, so overlapping tags are
            // found too; each span covers exactly the tag's characters and is aligned to the
            // bottom of the text.
            for (int i = text.indexOf(image.first); i >= 0; i = text.indexOf(image.first, i + 1)) {
                result.setSpan(new ImageSpan(context, image.second.intValue(), ImageSpan.ALIGN_BOTTOM), i, i + image.first.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    // ---- resources

    public static int getLangStringId(Resources resources, String code) {
        // Builds the name "lang_" plus the code in the package that owns R.string.lang_all, so
        // "de" resolves to lang_de when such a string exists.
        int id = resources.getIdentifier("lang_" + code, "string", resources.getResourcePackageName(R.string.lang_all));
        // getIdentifier returns 0 for an unknown name, which is mapped to the lang_not_found
        // string.
        return id == 0 ? R.string.lang_not_found : id;
    }

    public static int getResourceId(Context context, int resId) {
        // Returns the id unchanged.
        return resId;
    }

    public static Drawable decodeDrawable(Resources resources, int resId) {
        return resources.getDrawable(resId);
    }

    // ---- keyboard

    public static void hideKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        // The view takes focus first, since the input method shows only for a focused view;
        // SHOW_IMPLICIT marks the request as one the user did not make explicitly.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // ---- network and tasks

    public static boolean isNetworkConnected(Context context) {
        // With no active network the info is null, which counts as not connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Account[] getGoogleAccounts(Context context) {
        // Lists only the accounts of the Google type on the device.
        return AccountManager.get(context).getAccountsByType("com.google");
    }

    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        // The thread-pool executor lets tasks run in parallel instead of one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    // ---- downloads

    /** @return <code>true</code> if a download can start; otherwise the user is told why not */
    public static boolean canDownload(Activity activity) {
        if (isNetworkConnected(activity)) {
            return true;
        }
        DialogHelper.showErrorMessage(activity, activity.getString(R.string.cant_start_download_network_unavailable));
        return false;
    }

    public static boolean hasSpaceFor(Activity activity, Product product, StorageVolume volume, DictType type) {
        // Compares the free space on the volume's file system with the bytes still missing for
        // this base type of the product.
        if (com.torvibex.component.http_downloader.Utils.hasEnoughFreeSpaceInFileSystemFor(new File(volume.path), type.remainingBytes(product, volume))) {
            return true;
        }
        notifyNoFreeSpace(activity);
        return false;
    }

    public static void notifyNoFreeSpace(Activity activity) {
        DialogHelper.showErrorMessage(activity, activity.getString(R.string.download_insufficient));
    }

    /** @return <code>true</code> if none of the bases is downloading; otherwise the user is told */
    public static boolean checkNotDownloading(Activity activity, Product product, DictType... types) {
        // Returns true straight away when none of the given base types of the product is
        // downloading.
        if (!DictionaryDownloadManager.isDownloading(product, types)) {
            return true;
        }
        DialogHelper.showErrorMessage(activity, activity.getString(R.string.cant_open_dictionary_active_downloading));
        return false;
    }

    /**
     * @return <code>true</code> if the base of the current product is missing; the user is then told and sent to the
     * product in the catalog to download it
     */
    public static boolean checkDownloadRequired(Activity activity) {
        Product product = LaunchApplication.getProduct();
        // No product, or a product whose base is available offline, needs no download, so false is
        // returned and nothing is shown.
        if (product == null || ProductOpener.isAvailableOffline(product)) {
            return false;
        }
        // The dialog carries a pending navigation to the product in FIND_DICTIONARY, and the true
        // result tells the caller to stop.
        DialogHelper.showInfoDialog(activity, activity.getString(R.string.need_download_base_before_continue),
                new PendingNavigation(null, activity, InfoType.FIND_DICTIONARY, product));
        return true;
    }

    /**
     * Checks that the downloaded base is complete. A missing base runs onMissing, a broken one onBroken.
     */
    public static boolean verifyDictionary(Product product, DictType type, ModeTag source, Runnable onMissing, Runnable onBroken) {
        // The base path is taken from the source's label; a null source or label counts as
        // missing.
        File file = source == null || source.label == null ? null : new File(source.label);
        if (file == null || !file.isFile()) {
            if (onMissing != null) {
                onMissing.run();
            }
            return false;
        }
        // A file whose length differs from the expected size of that base type is treated as
        // broken, as after a partial download.
        if (file.length() != type.size(product)) {
            if (onBroken != null) {
                onBroken.run();
            }
            return false;
        }
        // True only when the file exists and has exactly the expected size.
        return true;
    }
}
