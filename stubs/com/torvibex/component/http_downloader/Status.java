// Stand-in for the maker's http_downloader component (not to be had): the states a download goes through.
package com.torvibex.component.http_downloader;

public enum Status {
    CONNECTING,
    DOWNLOADING,
    PAUSED,
    CANCELED,
    SUCCESSFULL,
    UNKNOWN_ERROR,
    FILE_ERROR,
    STORAGE_INSUFFICIENT_SPACE,
    NETWORK_UNAVAILABLE,
    HTTP_DATA_ERROR,
    HTTP_CANNOT_RESUME,
    TOO_MANY_REDIRECTS,
    HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT,
    HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER,
    HTTP_CODE_500_INTERNAL_ERROR,
    HTTP_CODE_503_UNAVAILABLE,
    HTTP_CODE_all_UNHANDLED_OTHER
}
