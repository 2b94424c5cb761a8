// Stand-in for the maker's http_downloader component (not to be had): the state of one download as listeners see it.
package com.torvibex.component.http_downloader;

public class DownloadInfo {
    public final Request request;
    public final String url;
    public volatile Status status = Status.CONNECTING;
    public volatile long currentBytes;
    public volatile long speed;
    private boolean consumed;

    DownloadInfo(Request request) {
        this.request = request;
        this.url = request.url;
    }

    public static boolean canShowProgress(DownloadInfo info) {
        return info != null && info.status == Status.DOWNLOADING && info.request.fileSize > 0;
    }

    // true for the first caller only: one listener handles each state
    public synchronized boolean consume() {
        if (consumed)
            return false;
        consumed = true;
        return true;
    }

    synchronized void setStatus(Status status) {
        if (this.status != status)
            consumed = false;
        this.status = status;
    }
}
