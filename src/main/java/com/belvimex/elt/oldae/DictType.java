/*
 * Maps each downloadable component kind to its entry in a product's component JSON and reads that
 * entry's fields: file names, id, URL, size, version and language. The keys are "dict",
 * "demo_dict", "sound_1" and "sound_2". Each accessor switches on the constant and reads the
 * matching key. For the four constants the default branches cannot be reached, so they throw only
 * in language(), which also throws for the two dictionary kinds. remainingBytes builds on size and
 * fileName to measure what is still missing on disk.
 */
package com.belvimex.elt.oldae;

import java.io.File;

import org.json.JSONObject;

public enum DictType {
    DICT,
    DEMO_DICT,
    SOUND1,
    SOUND2;

    public final long remainingBytes(Product product, StorageVolume storage) {
        // Takes the length of the versioned file under the storage path away from the declared
        // size. File.length() gives 0 for a missing file, so nothing on disk means the full size.
        // For example, a size of 1000 with 400 bytes present leaves 600.
        return size(product) - new File(storage.path, fileName(product)).length();
    }

    final String edition() {
        // The active spec check overrides every constant, so all four kinds report "full" while it
        // holds.
        if (AppHelper.isSpecActive()) {
            return "full";
        }
        switch (this) {
            case DICT:
                return "promo";
            case DEMO_DICT:
                return "demo";
            // SOUND1 and SOUND2 have no edition of their own and get null unless the spec is
            // active.
            default:
                return null;
        }
    }

    final String fileName(Product product) {
        JSONObject dict;
        switch (this) {
            case DICT:
                dict = product.getComponent("dict");
                // The char '_' follows a String, so it is appended as text. For example, prc_id
                // "ab12" and version "5" give "ab12_5.sdc".
                return dict.optString("prc_id") + '_' + dict.optString("version") + ".sdc";
            case DEMO_DICT:
                dict = product.getComponent("demo_dict");
                // The extra "_demo" suffix keeps a demo file apart from a full dictionary file
                // with the same id and version.
                return dict.optString("prc_id") + '_' + dict.optString("version") + "_demo.sdc";
            case SOUND1:
                dict = product.getComponent("sound_1");
                return dict.optString("prc_id") + '_' + dict.optString("version") + ".sdc";
            case SOUND2:
                dict = product.getComponent("sound_2");
                return dict.optString("prc_id") + '_' + dict.optString("version") + ".sdc";
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Unlike fileName, this name has no version, only the prc_id plus ".sdc".
     */
    public final String sdcFileName(Product product) {
        switch (this) {
            case DICT:
                return product.getComponent("dict").optString("prc_id") + ".sdc";
            case DEMO_DICT:
                return product.getComponent("demo_dict").optString("prc_id") + ".sdc";
            case SOUND1:
                return product.getComponent("sound_1").optString("prc_id") + ".sdc";
            case SOUND2:
                return product.getComponent("sound_2").optString("prc_id") + ".sdc";
            default:
                throw new IllegalArgumentException();
        }
    }

    public final String prcId(Product product) {
        switch (this) {
            case DICT:
                return product.getComponent("dict").optString("prc_id");
            case DEMO_DICT:
                return product.getComponent("demo_dict").optString("prc_id");
            case SOUND1:
                return product.getComponent("sound_1").optString("prc_id");
            case SOUND2:
                return product.getComponent("sound_2").optString("prc_id");
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * The sound kinds read their link from a different key than the dictionary kinds, which read
     * "url".
     */
    final String downloadUrl(Product product) {
        switch (this) {
            case DICT:
                return product.getComponent("dict").optString("url");
            case DEMO_DICT:
                return product.getComponent("demo_dict").optString("url");
            case SOUND1:
                return product.getComponent("sound_1").optString("amazon_url");
            case SOUND2:
                return product.getComponent("sound_2").optString("amazon_url");
            default:
                throw new IllegalArgumentException();
        }
    }

    public final long size(Product product) {
        switch (this) {
            case DICT:
                // optLong yields 0 when the key is absent or not numeric, and remainingBytes then
                // reports zero or less.
                return product.getComponent("dict").optLong("size");
            case DEMO_DICT:
                return product.getComponent("demo_dict").optLong("size");
            case SOUND1:
                return product.getComponent("sound_1").optLong("size");
            case SOUND2:
                return product.getComponent("sound_2").optLong("size");
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Callers can check this before the other accessors, which read the component without testing
     * that it exists.
     */
    public final boolean isAvailable(Product product) {
        switch (this) {
            case DICT:
                return product.hasComponent("dict");
            case DEMO_DICT:
                return product.hasComponent("demo_dict");
            case SOUND1:
                return product.hasComponent("sound_1");
            case SOUND2:
                return product.hasComponent("sound_2");
            default:
                throw new IllegalArgumentException();
        }
    }

    final String version(Product product) {
        switch (this) {
            case DICT:
                return product.getComponent("dict").optString("version");
            case DEMO_DICT:
                return product.getComponent("demo_dict").optString("version");
            case SOUND1:
                return product.getComponent("sound_1").optString("version");
            case SOUND2:
                return product.getComponent("sound_2").optString("version");
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Only sound components carry a language, so DICT and DEMO_DICT throw IllegalArgumentException
     * here.
     */
    public final String language(Product product) {
        switch (this) {
            case SOUND1:
                return product.getComponent("sound_1").optString("lang");
            case SOUND2:
                return product.getComponent("sound_2").optString("lang");
            default:
                throw new IllegalArgumentException();
        }
    }
}
