/*
 * Accepts only files whose name ends in .sdc, compared case-sensitively, so a name ending in .SDC
 * is rejected.
 */
package com.belvimex.elt.oldae;

import java.io.File;
import java.io.FilenameFilter;

final class SdcFileFilter implements FilenameFilter {
    final DictionaryDownloadManager manager;

    SdcFileFilter(final DictionaryDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean accept(final File dir, final String filename) {
        return filename.endsWith(".sdc");
    }
}
