/*
 * States a downloadable component can be in, plus a membership test against the given states.
 */
package com.belvimex.elt.oldae;

public enum DownloadState {
    MISSED,
    ASSETS,
    DOWNLOADED,
    DOWNLOADING;

    // Only the first two given states are compared.
    public final boolean isOneOf(DownloadState... states) {
        boolean found = false;
        // Passing fewer than two states throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 2; i++) {
            if (this == states[i]) {
                found = true;
                break;
            }
        }
        return found;
    }
}
