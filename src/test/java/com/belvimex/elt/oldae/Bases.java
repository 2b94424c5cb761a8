package com.belvimex.elt.oldae;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the catalog's product and its dictionary base, as the download server serves it or an earlier download left it. */
final class Bases {

    static Product product() {
        return Catalog.getInstance().findProductById("de_en");
    }

    /** The shipped base: what the dictionary's URL serves (the catalog's dict size is its length). */
    static byte[] base() throws IOException {
        // The stream is closed even if reading fails.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("demo/DEDM.sdc")) {
            return in.readAllBytes();
        }
    }

    /** The label of the base's size, as the screens show it. */
    static String size() {
        // Goes through the same formatting the screens use, so assertions can compare the labels
        // directly.
        return AppHelper.formatBytes(DictType.DICT.size(product()));
    }

    /** Leaves the dictionary base in the directory, as an earlier download did. */
    static File placeBase(File dir) throws IOException {
        File file = new File(dir, DictType.DICT.fileName(product()));
        // The directory must exist before the stream opens. A file already there is truncated and
        // overwritten.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(base());
        }
        return file;
    }
}
