/*
 * Download listener that adds two callbacks, one for preparation and one for dismissal.
 */
package com.belvimex.elt.oldae;

import com.torvibex.component.http_downloader.DownloadListener;

public interface DownloadCallbacks extends DownloadListener {

    void onPrepared();

    void onDismissed();

}
