/*
 * classifies the launch product as VERBTABELLEN when its space-separated name contains
 * "Verbtabellen", and as DICTIONARY otherwise. isDictionary and isDictionaryKind both test for
 * DICTIONARY.
 */
package com.evrivo.core;

import com.belvimex.elt.oldae.Product;
import com.torvibex.dictionary.LaunchApplication;

public enum DictionaryType {

    DICTIONARY,
    VERBTABELLEN;

    public boolean isDictionary() {
        return DICTIONARY == this;
    }

    public static DictionaryType fromSource(Product source) {
        String name = source.getNameWithSeparator(" ");
        return name.contains("Verbtabellen") ? VERBTABELLEN : DICTIONARY;
    }

    public static DictionaryType current() {
        return fromSource(LaunchApplication.getProduct());
    }

    public boolean isDictionaryKind() {
        return DICTIONARY == this;
    }

}
