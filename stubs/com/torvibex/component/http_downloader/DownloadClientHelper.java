// Stand-in for the maker's http_downloader component (not to be had): what the caller gives for the download
// notification (layout, view ids, icons, texts, the intent it opens).
package com.torvibex.component.http_downloader;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public interface DownloadClientHelper {

    enum ID { LARGE_ICON, TITLE, TEXT, SUB_TEXT, SMALL_ICON, WHEN, PROGRESS, INFO }

    enum STRINGS { TITLE, TEXT, SUB_TEXT, SIZE, REMAINING, SPEED }

    enum LAYOUT { NOTIFICATION }

    int getId(ID id);

    Bitmap getLargeIcon(DownloadInfo info);

    int getSmallIcon(DownloadInfo info);

    String getString(DownloadInfo info, STRINGS what);

    int getLayout(DownloadInfo info, LAYOUT where);

    PendingIntent getHandleIntent(DownloadInfo info, DownloadListener.Type where);
}
