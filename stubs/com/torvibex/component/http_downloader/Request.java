// Stand-in for the maker's http_downloader component (not to be had): what to download and where to; requests
// with the same url stand for the same download.
package com.torvibex.component.http_downloader;

import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class Request {
    public final HashMap<String, Object> meta = new HashMap<String, Object>();
    public String url;
    public File destDir;
    public String destFilename;
    public long fileSize;
    public boolean noIntegrity;
    public boolean showNotification;
    public List<Pair<String, String>> headers;

    public static Request oneTime(String url) {
        Request request = new Request();
        request.url = url;
        return request;
    }
}
