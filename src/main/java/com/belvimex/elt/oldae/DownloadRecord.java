/*
 * Immutable pairing of a download's state with its mode tag. The byte argument of the
 * package-private constructor is ignored.
 */
package com.belvimex.elt.oldae;

public final class DownloadRecord {
    public final ModeTag info;
    public final DownloadState state;

    private DownloadRecord(DownloadState state, ModeTag info) {
        this.state = state;
        this.info = info;
    }

    DownloadRecord(DownloadState state, ModeTag info, byte ignored) {
        this(state, info);
    }
}
