/*
 * Names two content kinds, ARTICLE and MORPHO, with no behaviour attached.
 */
package com.torvibex.dictionary;

public enum ContentType {

    ARTICLE,
    MORPHO
}
