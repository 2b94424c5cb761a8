// Stand-in for the maker's http_downloader component (not to be had): told on the main thread when a download
// changes state (STATE) or makes progress (PROGRESS).
package com.torvibex.component.http_downloader;

public interface DownloadListener {

    enum Type { STATE, PROGRESS }

    void onDownloadChanged(DownloadInfo info, Type type);
}
