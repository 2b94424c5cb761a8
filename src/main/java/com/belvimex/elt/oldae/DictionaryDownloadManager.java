/*
 * Keeps one shared download manager that queues, pauses, cancels and deletes dictionary and sound
 * package downloads, and reports their status per download URL. Static helpers build styled size
 * labels and pick a storage volume before a download starts, then pass the chosen volume to a
 * Converter callback. Three URL-keyed maps hold the shared state: downloadInfos for downloads the
 * Downloader reports as active, downloadStates for resolved status records, and statusCache for
 * whether the file is bundled in assets. getDownloadStatus fills these maps lazily, checking
 * assets, then the live downloader, then cached records, then files on the storage volumes, and
 * finally a path stored in preferences. Registered listeners that implement DownloadCallbacks get
 * onPrepared after a start or pause and onDismissed after deletions that removed something.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.widget.TextView;

import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.Downloader;
import com.torvibex.component.http_downloader.Request;
import com.torvibex.component.http_downloader.Status;
import com.torvibex.component.http_downloader.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Language;
import com.evrivo.core.UserAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Facade that provides services for downloading and deleting dictionaries or
 * the sound package and checking download status/size/availability.
 */
public final class DictionaryDownloadManager {

    /**
     * A label with the file size.
     */
    public static SpannableStringBuilder buildLabel(Context context,
                                      Product product,
                                      DictType type,
                                      TextView view,
                                      Float sizeMultiplier,
                                      Float alphaMultiplier) {
        // Uses the non-download wording and no strikethrough, and shows the package's full
        // expected size from type.size(product).
        return buildSizeLabel(context, false, product, type, view, sizeMultiplier, alphaMultiplier, false, Long.valueOf(type.size(product)));
    }

    /**
     * Same as buildLabel, but passes downloadMode true so the resource chosen carries the download
     * wording.
     */
    public static SpannableStringBuilder buildDownloadLabel(Context context,
                                             Product product,
                                             DictType type,
                                             TextView view,
                                             Float sizeMultiplier,
                                             Float alphaMultiplier) {
        return buildSizeLabel(context, true, product, type, view, sizeMultiplier, alphaMultiplier, false, Long.valueOf(type.size(product)));
    }

    /**
     * @param sizeMultiplier size of size text relative to the rest. [0 1]
     * @param alphaMultiplier opacity of size test relative to the rest. [0 1]
     */
    public static SpannableStringBuilder buildDownloadedLabel(Context context,
                                               Product product,
                                               DictType type,
                                               TextView view,
                                               Float sizeMultiplier,
                                               Float alphaMultiplier,
                                               Long downloadedSize) {
        // Shows the caller's downloadedSize instead of the expected size, and strikes the whole
        // label through.
        return buildSizeLabel(context, false, product, type, view, sizeMultiplier, alphaMultiplier, true, downloadedSize);
    }

    /**
     * Builds the label from a string resource that contains %size% (and %lang% for sounds), then
     * styles only the size part. DICT takes its pattern from the profile; SOUND1 and SOUND2 take a
     * sound pattern; any other type, such as DEMO_DICT, throws IllegalArgumentException.
     */
    private static SpannableStringBuilder buildSizeLabel(Context context,
                                                 boolean downloadMode, // false - downloaded label
                                                 Product product,
                                                 DictType type,
                                                 TextView view,
                                                 Float sizeMultiplier,
                                                 Float alphaMultiplier,
                                                 boolean strikethrough,
                                                 Long size) {
        String pattern;
        if(type == DictType.DICT) {
            // Dictionary
            pattern = context.getString(
                    DictionaryProfile.getInstance().getDownloadLabel(context, downloadMode, product));
        } else {
            // Sound
            DictType[] sounds = { DictType.SOUND1, DictType.SOUND2 };
            // Only SOUND1 and SOUND2 count as sound types here.
            boolean isSound = false;
            for(DictType sound : sounds)
                if(type == sound)
                    isSound = true;
            if(!isSound)
                throw new IllegalArgumentException();

            String language = type.language(product);
            // The type's language code is mapped through Language to a string resource, giving the
            // localized name that replaces %lang%.
            String languageName = context.getString(AppHelper.getLangStringId(context.getResources(), Language.fromCode(language).code));
            pattern = context.getString(downloadMode? R.string.download_sound : R.string.downloaded_sound).
                    replace("%lang%", languageName);
        }

        // The index is taken from the pattern before the replacement. This still fits the
        // formatted text, because the text in front of the first %size% does not change. The
        // pattern must contain %size%; otherwise sizeIndex is -1 and the span calls below get a
        // negative start.
        int sizeIndex = pattern.indexOf("%size%");
        String sizeString = AppHelper.formatBytes(size);
        String formatted = pattern.replace("%size%", sizeString);
        SpannableStringBuilder text = new SpannableStringBuilder(formatted);
        // A null multiplier, or one outside [0, 1], skips this span, and the size keeps the view's
        // normal color.
        if(alphaMultiplier != null && alphaMultiplier <= 1.0f && alphaMultiplier >= 0.0f) {
            // Scales the view's current alpha and keeps its RGB bits. For example, opaque text
            // (alpha 255) with a multiplier of 0.5 gives an alpha of 127.
            int alpha = (int)((view.getCurrentTextColor() >>> 24 & 0xFF) * alphaMultiplier);
            int color = alpha << 24 | (view.getCurrentTextColor() & 0x00FFFFFF);
            text.setSpan(new ForegroundColorSpan(color), sizeIndex, sizeIndex + sizeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The same [0, 1] range applies. For example, 0.8 draws the size at 80% of the surrounding
        // text size.
        if(sizeMultiplier != null && sizeMultiplier <= 1.0f && sizeMultiplier >= 0.0f)
            text.setSpan(new RelativeSizeSpan(sizeMultiplier), sizeIndex, sizeIndex + sizeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The strikethrough covers the whole formatted label, not only the size.
        if(strikethrough)
            text.setSpan(new StrikethroughSpan(), 0, formatted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * Created on the first getInstance call, using the application instance from LaunchApplication
     * as its context.
     */
    private static DictionaryDownloadManager instance;

    public static DictionaryDownloadManager getInstance() {
        if(instance == null)
            instance = new DictionaryDownloadManager(LaunchApplication.getInstance());
        return instance;
    }

    /**
     * Offers the available storage volumes for the product and hands the
     * choice to the callback.
     */
    public static void chooseStorage(Activity activity, Product product, Converter callback, Runnable runnable) {
        // If there is neither an emulated nor a non-removable volume, the internal volume is
        // added, so the dialog still offers device storage.
        LinkedList<StorageVolume> volumes = StorageVolumes.getVolumes();
        if(!StorageVolumes.hasEmulated(volumes) && !StorageVolumes.hasNonRemovable(volumes))
            volumes.add(StorageVolumes.internalVolume);
        // Both dialog callbacks wrap the caller's Converter and Runnable. The purchase check and
        // the download check each decide when the callback runs.
        ManageBasesDialog.show2(activity, product, volumes, runnable,
                new PurchaseCheckFunction(callback, activity, product, runnable),
                new DownloadCheckCallback(activity, callback, runnable));
    }

    /**
     * Asks for a download location when there is a choice, otherwise uses the
     * only volume directly if it has enough space.
     */
    public static void chooseDownloadLocation(Activity activity, Product product, DictType type, Converter callback) {
        LinkedList<StorageVolume> volumes = StorageVolumes.getVolumes();
        // A picker is shown when there are several volumes, or when the single volume is removable
        // and not emulated. With no volumes, or one emulated or non-removable volume, the else
        // branch downloads without asking.
        if(!volumes.isEmpty() && (volumes.size() != 1 || !volumes.getFirst().emulated && volumes.getFirst().removable)) {
            // If canDownload refuses, no picker is shown and the callback is never called.
            if(AppHelper.canDownload(activity)) {
                if(!StorageVolumes.hasEmulated(volumes) && !StorageVolumes.hasNonRemovable(volumes))
                    volumes.add(StorageVolumes.internalVolume);
                // DownloadLocationListener gets the type and product, so it can act on the volume
                // the user picks before the callback runs.
                DialogHelper.showDestinationPicker(activity, product, type, volumes, new DownloadLocationListener(type, product, activity, callback));
            }
        } else {
            StorageVolume volume;
            // With no volumes at all, the internal volume is used.
            if(volumes.isEmpty())
                volume = StorageVolumes.internalVolume;
            else
                volume = volumes.getFirst();
            // The callback runs only when the volume has room for this type and downloading is
            // allowed. Otherwise the method returns without calling it.
            if(AppHelper.hasSpaceFor(activity, product, volume, type) && AppHelper.canDownload(activity))
                callback.apply(volume);
        }
    }

    /**
     * Starts the demo dictionary download on the first volume with enough
     * free space.
     */
    public static boolean downloadDemo(Activity activity, Product product) {
        DictType type = DictType.DEMO_DICT;
        // Volumes are tried in getAllVolumes order. remainingBytes gives how much still has to fit
        // on that particular volume.
        for(StorageVolume volume : StorageVolumes.getAllVolumes()) {
            if(!Utils.hasEnoughFreeSpaceInFileSystemFor(new File(volume.path), type.remainingBytes(product, volume)))
                continue;
            // A refusal from canDownload ends the search at the first volume that has room. It
            // returns false without the no-space notice.
            if(!AppHelper.canDownload(activity))
                return false;
            getInstance().startDownload(product, type, volume);
            // The demo's product becomes the current product only after its download has been
            // queued.
            ProductOpener.setCurrentProduct(product);
            return true;
        }
        // Reached only when no volume has enough free space for the demo.
        AppHelper.notifyNoFreeSpace(activity);
        return false;
    }

    Context context;

    private DictionaryDownloadManager(Context context) {
        this.context = context;
        // The notification helper and the progress listener both keep a reference to this manager,
        // so they can reach its maps and methods while downloads run.
        downloader = new Downloader(context, new NotificationHelper(this, (byte) 0));
        downloader.setListener(new DownloadProgressListener(this));
        statusCache = new HashMap<String, DownloadState>(50);
        downloadStates = new HashMap<String, DownloadRecord>(50);
        downloadInfos = new HashMap<String, DownloadInfo>(50);
    }

    private Downloader downloader;
    /**
     * Maps URL to DownloadInfo for downloads the Downloader reports as active. trackDownload adds
     * and removes entries. isDownloading, getDownloadInfo and the cancel calls read this map.
     */
    private HashMap<String, DownloadInfo> downloadInfos;
    /**
     * Maps URL to the DownloadRecord that getDownloadStatus resolved. Entries are dropped when a
     * download becomes active, on deletion, through takeCachedState, or when clearStatusCache
     * runs.
     */
    private HashMap<String, DownloadRecord> downloadStates;
    /**
     * Maps URL to ASSETS or MISSED, recording only whether an asset file exists. getDownloadStatus
     * writes an entry once per URL, and no method here removes one.
     */
    private HashMap<String, DownloadState> statusCache;

    /**
     * Deletes downloads of all types for the given products.
     */
    public boolean deleteProducts(List<Product> products) {
        // Every DictType of every product is tried, even after a success. The result is true if
        // any single deletion removed something.
        boolean result = false;
        for (Product product : products)
            for(DictType type : DictType.values())
                result |= deleteDownloads(product, type);
        return result;
    }

    public boolean deleteAllDownloads() {
        // Cancels every tracked active download before its files are removed.
        for(String url : downloadInfos.keySet())
            downloader.cancel(Request.oneTime(url));
        boolean result = false;
        for(StorageVolume volume : StorageVolumes.getAllVolumes()) {
            // Each volume root is listed through SdcFileFilter, and matching files are deleted
            // whatever product they belong to. listFiles returns null when the path is not a
            // readable directory, so that volume is skipped.
            File[] children = new File(volume.path).listFiles(new SdcFileFilter(this));
            if(children != null && children.length != 0)
                for(File f : children)
                    result |= f.delete();
        }

        // clearStoredPaths removes only the prefixed preference keys; it deletes no files.
        downloadStates.clear();
        clearStoredPaths();
        // Listeners are told only when at least one file was actually deleted.
        if(result)
            notifyDownloadFinished();

        return result;
    }

    /**
     * Deletes the downloads for a given {@link DictType} on all storage
     * volumes.
     */
    public boolean deleteDownloads(Product product, DictType type) {
        return deleteDownload(product, type, StorageVolumes.getAllVolumes());
    }

    /**
     * Cancels and deletes the download for a given product/dict type on the
     * given storage volumes.
     */
    public boolean deleteDownload(Product product, DictType type, List<StorageVolume> storages) {
        boolean result = false;
        // A type that is not available for the product is skipped, and the method returns false.
        if(type.isAvailable(product)) {
            String url = type.downloadUrl(product);
            // Only a URL tracked as active is cancelled.
            if(downloadInfos.containsKey(url))
                downloader.cancel(Request.oneTime(url));
            if(type.isAvailable(product))
                for(StorageVolume storage : storages)
                    result |= getDownloadFile(product, type, storage).delete();
            // The cached record is dropped even when nothing was deleted, so the next
            // getDownloadStatus rescans storage.
            downloadStates.remove(url);
            // For DICT, the path stored in preferences is read, which removes its key, and that
            // file is deleted too.
            if(type == DictType.DICT)
                result |= deleteStoredPath(product);
            if(result)
                notifyDownloadFinished();
        }

        return result;
    }

    /**
     * Only listeners that implement DownloadCallbacks get onDismissed; other registered listeners
     * are skipped.
     */
    private void notifyDownloadFinished() {
        for(DownloadListener listener : downloader.getListeners())
            if(listener instanceof DownloadCallbacks)
                ((DownloadCallbacks)listener).onDismissed();
    }

    /**
     * Clears the resolved records in downloadStates. The asset flags in statusCache stay, and the
     * next status query rescans storage.
     */
    public static void clearStatusCache() {
        getInstance().downloadStates.clear();
    }

    /**
     * True if any listed type that is available for the product has its URL in downloadInfos. With
     * no types it returns false.
     */
    public static boolean isDownloading(Product product, DictType... types) {
        boolean isDownloading = false;
        for(DictType type : types)
            if(type.isAvailable(product) && getInstance().downloadInfos.containsKey(type.downloadUrl(product))) {
                isDownloading = true;
                break;
            }

        return isDownloading;
    }

    /**
     * Checks the first three given types for a downloaded file on any
     * storage volume.
     */
    public static boolean isDownloaded(Product product, DictType... types) {
        // Only the first three types are checked, and later ones are ignored. It returns true on
        // the first existing file. Only isFile is tested, not the file's size.
        for(int i = 0; i < 3 && i < types.length; i++) {
            DictType type = types[i];
            if(type.isAvailable(product))
                for(StorageVolume volume : StorageVolumes.getAllVolumes())
                    if(getDownloadFile(product, type, volume).isFile())
                        return true;
        }
        return false;
    }

    /**
     * Requests the download status.
     */
    public DownloadState getDownloadStatus(Product product, DictType type) {
        String url = type.downloadUrl(product);
        DownloadState state;

        // Check if dictionary is bundled with assets
        if(statusCache.containsKey(url)) {
            if(statusCache.get(url) == DownloadState.ASSETS)
                return DownloadState.ASSETS;
            // else - check for dictionary file
        } else {
            String edition = type.edition();
            boolean hasDictInAssets = false;
            // Types without an edition are never looked up among the assets.
            if(edition != null) {
                String sdcFile = type.sdcFileName(product);
                hasDictInAssets = AppUtils.findAssetFile(LaunchApplication.getInstance(), edition, sdcFile) != null;
            }
            // else - Dictionary does not have an asset name, no asset for it
            if(hasDictInAssets) {
                statusCache.put(url, DownloadState.ASSETS);
                return DownloadState.ASSETS;
            } else
                statusCache.put(url, DownloadState.MISSED);
        }

        // Passing null only asks whether the downloader has this URL active. If it does, the
        // cached record is dropped; if not, any downloadInfos entry is removed.
        if(trackDownload(url, null))
            state = DownloadState.DOWNLOADING;
        else if(downloadStates.containsKey(url))
            state = downloadStates.get(url).state;
        else {
            // Check storage for files first
            for(StorageVolume volume : StorageVolumes.getAllVolumes()) {
                File dictionary = getDownloadFile(product, type, volume);
                // The file length must equal the expected size exactly; a partial file does not
                // count. A file at this fixed location is tagged NORMAL.
                if(dictionary.length() == type.size(product)) {
                    ModeTag tag = new ModeTag(UpdateMode.NORMAL, dictionary.getAbsolutePath());
                    downloadStates.put(url, new DownloadRecord(DownloadState.DOWNLOADED, tag, (byte) 0));
                    return DownloadState.DOWNLOADED;
                }
            }

            if(type == DictType.DICT) {
                // DICT only: falls back to the base path stored in preferences. Reading it here
                // leaves the key in place.
                String path = PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.Bases).getString(BASE_PREF_PREFIX + product.productId, null);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // A stored path whose file name contains "demo" or is exactly eight characters
                    // long is dropped. deleteStoredPath removes its key and deletes that file.
                    if (file.getName().contains("demo") || file.getName().length() == 8) {
                        deleteStoredPath(product);
                        path = null;
                    }
                }
                // The stored path must lie on a known storage volume and be an existing file. Such
                // a file is tagged UPDATE.
                if(!TextUtils.isEmpty(path) && StorageVolumes.isOnStorage(path)) {
                    File dictionary = new File(path);
                    if (dictionary.isFile()) {
                        downloadStates.put(url, new DownloadRecord(DownloadState.DOWNLOADED, new ModeTag(UpdateMode.UPDATE, dictionary.getAbsolutePath()), (byte) 0));
                        return DownloadState.DOWNLOADED;
                    }
                }
            }
            // MISSED is cached as well, so later calls return it without rescanning until the
            // record is removed.
            downloadStates.put(url, new DownloadRecord(DownloadState.MISSED, null, (byte) 0));
            state = DownloadState.MISSED;
        }
        return state;
    }

    /**
     * Returns files that must exist so that we assume that the Dict is
     * downloaded.
     */
    static File getDownloadFile(Product product, DictType type, StorageVolume storage) {
        // The file sits directly in the volume root, named by type.fileName(product).
        return new File(storage.path, type.fileName(product));
    }

    /**
     * Goes through getStoredPath, so the preference key is removed even if the file delete fails.
     * It returns true only when a file was deleted.
     */
    private static boolean deleteStoredPath(Product product) {
        String path = getStoredPath(product);
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /**
     * Removes and returns the cached record, or returns null if there is none. The next status
     * query then works the status out again.
     */
    public DownloadRecord takeCachedState(String url) {
        return downloadStates.remove(url);
    }

    /**
     * Returns null when no record is cached, for example before getDownloadStatus has run for this
     * URL.
     */
    public ModeTag getDownloadSource(Product product, DictType type) {
        DownloadRecord record = downloadStates.get(type.downloadUrl(product));
        return record == null ? null : record.info;
    }

    public DownloadInfo getDownloadInfo(Product product, DictType type) {
        return downloadInfos.get(type.downloadUrl(product));
    }

    public void addListener(DownloadListener listener) {
        downloader.registerListener(listener);
    }

    public void removeListener(DownloadListener listener) {
        downloader.unregisterListener(listener);
    }

    public void removeNotification(Request notification) {
        downloader.removeNotification(notification);
    }

    /**
     * Skips types that are currently downloading. With onlyMissed, only MISSED types lose their
     * notification. Each status query here may also cache a record as a side effect.
     */
    public void removeNotifications(Product product, boolean onlyMissed) {
        for(DictType type : DictType.values())
            if(type.isAvailable(product) &&
               getInstance().getDownloadStatus(product, type) != DownloadState.DOWNLOADING &&
               (!onlyMissed || getDownloadStatus(product, type) == DownloadState.MISSED))
                downloader.removeNotification(Request.oneTime(type.downloadUrl(product)));
    }

    /**
     * Stores one key per product (prefix plus productId) and writes it synchronously with commit.
     */
    static void storePath(Product product, String path) {
        PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.Bases).edit().
                putString(BASE_PREF_PREFIX + product.productId, path).
                commit();
    }

    /**
     * Returns the downloaded bases file location or null and removes it from
     * the preferences.
     */
    static String getStoredPath(Product product) {
        // Reading removes the key, so a second call for the same product returns null.
        SharedPreferences sp = PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.Bases);
        String result = sp.getString(BASE_PREF_PREFIX + product.productId, null);
        if(!TextUtils.isEmpty(result))
            PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.Bases).edit().remove(BASE_PREF_PREFIX + product.productId).commit();
        return result;
    }

    /**
     * Keys are gathered first and then removed through a single editor. Only keys with the prefix
     * go; other entries in the Bases preferences stay.
     */
    private static void clearStoredPaths() {
        List<String> keysToRemove = new LinkedList<String>();
        Iterator<? extends Map.Entry<String, ?>> i = PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.Bases).getAll().entrySet().iterator();
        while(i.hasNext()) {
            Map.Entry<String, ?> entry = i.next();
            if(entry.getKey() != null && entry.getKey().startsWith(BASE_PREF_PREFIX))
                keysToRemove.add(entry.getKey());
        }
        SharedPreferences.Editor editor = PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.Bases).edit();
        for(String key : keysToRemove)
            editor.remove(key);
        editor.commit();
    }

    /**
     * @return true if successful or if info doesn't have a status
     */
    public static boolean isDownloadSuccessful(Intent info) {
        // An Intent without the status extra counts as a success.
        return !info.hasExtra("info_status") ||
               Status.SUCCESSFULL == (Status)info.getSerializableExtra("info_status");
    }

    /**
     * Pausing also fires onPrepared, the same notification that starting sends.
     */
    public void pauseDownload(Product product, DictType type) {
        downloader.pause(Request.oneTime(type.downloadUrl(product)));
        notifyDownloadStarted();
    }

    /**
     * The request saves to the volume root under the type's file name with the expected size, and
     * skips the integrity check. Its meta carries the product and type for listeners.
     */
    public void startDownload(Product product, DictType dict, StorageVolume where) {
        Request request = new Request();
        request.meta.put("product", product);
        request.meta.put("type", dict);
        request.url = dict.downloadUrl(product);
        request.destDir = new File(where.path);
        request.destFilename = dict.fileName(product);
        request.fileSize = dict.size(product);
        request.noIntegrity = true;
        // The demo dictionary downloads without a notification.
        request.showNotification = dict != DictType.DEMO_DICT;
        request. headers = new LinkedList<Pair<String, String>>();
        // Every download request sends a User-Agent header built from the application context.
        request.headers.add(new Pair<String, String>("User-Agent", UserAgent.build(context)));
        downloader.add(request);
        notifyDownloadStarted();
    }

    /**
     * Returns whether the downloader has this URL active. If active, the cached record is dropped
     * so status is not stale, and a non-null info is stored. If inactive, any stored info is
     * removed.
     */
    boolean trackDownload(String url, DownloadInfo info) {
        boolean result;
        if(downloader.hasDownloading(Request.oneTime(url))) {
            downloadStates.remove(url);
            if (info != null)
                downloadInfos.put(url, info);
            result = true;
        } else {
            downloadInfos.remove(url);
            result = false;
        }
        return result;
    }

    /**
     * Only listeners that implement DownloadCallbacks get onPrepared.
     */
    private void notifyDownloadStarted() {
        for(DownloadListener listener : downloader.getListeners())
            if(listener instanceof DownloadCallbacks)
                ((DownloadCallbacks)listener).onPrepared();
    }

    /**
     * Prefix for per-product keys in the Bases preferences. For example, productId 42 gives the
     * key "llbf_42".
     */
    private final static String BASE_PREF_PREFIX = "llbf_";
}
