/*
 * A file-name filter that accepts only names ending in ".sdc", matched case-sensitively, in any
 * directory.
 */
package com.belvimex.elt.oldae;

import java.io.File;
import java.io.FilenameFilter;

final class SdcFileFilter2 implements FilenameFilter {

    final DictionaryDownloadManager owner;

    SdcFileFilter2(DictionaryDownloadManager owner) {
        this.owner = owner;
    }

    public final boolean accept(File dir, String name) {
        return name.endsWith(".sdc");
    }

}
