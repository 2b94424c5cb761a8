/*
 * Holds the download-source label and license type that buildDictionaryInfo chooses for a product.
 */
package com.evrivo.core.remote;

import com.torvibex.dictionary.LicenseType;

final class DictionaryInfo {
    public String path;
    public LicenseType mode;
}
