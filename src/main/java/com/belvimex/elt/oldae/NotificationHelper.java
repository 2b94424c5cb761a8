/*
 * Supplies the download library with notification content for dictionary and sound downloads: view
 * ids, icons, strings, layouts and the tap intent. Each per-download callback reads the Product
 * and DictType stored in the request's meta map under "product" and "type". Every callback uses
 * the host manager's context for resources. The large icon is decoded once and then cached for
 * later calls.
 */
package com.belvimex.elt.oldae;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;

import com.torvibex.component.http_downloader.DownloadClientHelper;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.evrivo.core.Language;

final class NotificationHelper implements DownloadClientHelper {
    final DictionaryDownloadManager host;
    /**
     * Built on the first getLargeIcon call and returned afterwards for every download, whatever
     * info is passed.
     */
    private Bitmap largeIconCache;

    private NotificationHelper(DictionaryDownloadManager host) {
        this.host = host;
    }

    NotificationHelper(DictionaryDownloadManager host, byte ignored) {
        this(host);
    }

    public final int getId(DownloadClientHelper.ID id) {
        switch (id) {
            case LARGE_ICON:
                return R.id.large_icon;
            case TITLE:
                return R.id.title;
            case TEXT:
                return R.id.text;
            case SUB_TEXT:
                return R.id.sub_text;
            case SMALL_ICON:
                return R.id.small_icon;
            case WHEN:
                return R.id.when;
            case PROGRESS:
                return R.id.progress;
            case INFO:
                return R.id.info;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final Bitmap getLargeIcon(DownloadInfo info) {
        if (this.largeIconCache != null) {
            return this.largeIconCache;
        }
        float density = this.host.context.getResources().getDisplayMetrics().density;
        // Scales the icon to 48 dp in pixels. At density 2.0, for example, the bitmap is 96 by 96.
        this.largeIconCache = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.host.context.getResources(), R.drawable.icon), (int) (48.0f * density), (int) (48.0f * density), true);
        return this.largeIconCache;
    }

    public final int getSmallIcon(DownloadInfo info) {
        switch (info.status) {
            case DOWNLOADING:
            case CONNECTING:
                return 17301633;
            case SUCCESSFULL:
                return R.drawable.ic_status_bar_succes;
            // Any status other than connecting, downloading or success gets this icon.
            default:
                return 17301624;
        }
    }

    public final String getString(DownloadInfo info, DownloadClientHelper.STRINGS what) {
        // The casts expect the meta map to hold these exact types; any other type raises
        // ClassCastException.
        Product product = (Product) info.request.meta.get("product");
        DictType type = (DictType) info.request.meta.get("type");
        switch (what) {
            case TITLE:
                switch (info.status) {
                    case DOWNLOADING:
                    case CONNECTING:
                        return this.host.context.getString(R.string.downloading);
                    case SUCCESSFULL:
                        return this.host.context.getString(R.string.download_success);
                    default:
                        return this.host.context.getString(R.string.download_error);
                }
            case TEXT:
                switch (type) {
                    case SOUND1:
                        // The sound's language code is resolved to a Language, then to a string
                        // resource id. The localised language name replaces "%lang%" in the
                        // template.
                        return this.host.context.getString(R.string.download_sound_notification).replace("%lang%", this.host.context.getString(AppHelper.getLangStringId(this.host.context.getResources(), Language.fromCode(DictType.SOUND1.language(product)).code)));
                    case SOUND2:
                        return this.host.context.getString(R.string.download_sound_notification).replace("%lang%", this.host.context.getString(AppHelper.getLangStringId(this.host.context.getResources(), Language.fromCode(DictType.SOUND2.language(product)).code)));
                    case DICT:
                        String ext = product.getNameWithSeparator(" ");
                        // Html.fromHtml turns the product name into plain text, stripping any
                        // markup.
                        return Html.fromHtml(ext).toString();
                    default:
                        // DEMO_DICT has no text here and throws.
                        throw new IllegalArgumentException();
                }
            case SUB_TEXT:
                switch (type) {
                    case DICT:
                        return this.host.context.getString(R.string.app_ready_for_use);
                    default:
                        // Only dictionary downloads get a subtext, which matches getLayout
                        // choosing the subtext layout only for successful DICT downloads.
                        return null;
                }
            case SIZE:
                return this.host.context.getString(R.string.download_size_of, AppHelper.formatBytes(info.currentBytes), AppHelper.formatBytes(info.request.fileSize));
            case REMAINING:
                // Remaining milliseconds are the bytes left times 1000, divided by bytes per
                // second. For example, 5,000,000 bytes left at 1,000,000 B/s gives 5000 ms.
                return this.host.context.getString(R.string.download_remaining, AppHelper.formatDuration(((info.request.fileSize - info.currentBytes) * 1000L) / info.speed));
            case SPEED:
                return AppHelper.formatBytes(info.speed) + "/s";
            default:
                throw new IllegalArgumentException();
        }
    }

    public final int getLayout(DownloadInfo info, DownloadClientHelper.LAYOUT where) {
        switch (where) {
            case NOTIFICATION:
                switch (info.status) {
                    case DOWNLOADING:
                    case CONNECTING:
                        return R.layout.http_downloader_notification_active;
                    case SUCCESSFULL:
                        // When the type is not DICT, control falls through to the default plain
                        // message layout.
                        if (info.request.meta.get("type") == DictType.DICT) {
                            return R.layout.http_downloader_notification_message_with_subtext;
                        }
                    default:
                        return R.layout.http_downloader_notification_message;
                }
            default:
                throw new IllegalArgumentException();
        }
    }

    public final PendingIntent getHandleIntent(DownloadInfo info, DownloadListener.Type where) {
        // Using the URL's hash as the request code gives each download its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes that intent's extras: the product id, the type and the
        // status.
        return PendingIntent.getActivity(this.host.context, info.url.hashCode(), this.host.context.getPackageManager().getLaunchIntentForPackage(this.host.context.getPackageName()).addFlags(268468224).putExtra("base_from_notification", true).putExtra("base_product", ((Product) info.request.meta.get("product")).productId).putExtra("base_type", (DictType) info.request.meta.get("type")).putExtra("info_status", info.status), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
