/*
 * Folds a fixed set of Latin-1 accented vowels to plain ASCII letters so that a word can be
 * retried without its accents. The static indexOfAccent finds the first char in the U+00C0–U+00FF
 * range. removeAccents starts from that position and replaces chars using the map that the
 * constructor fills for each instance.
 */
package com.evrivo.dictionary;

import java.util.HashMap;
import java.util.Map;

public final class AccentFolder {
    /**
     * Keys are boxed Characters and values are one-letter Strings. Only the fourteen grave and
     * acute vowels put below are present, so other chars in the checked range stay unchanged.
     */
    private Map accentMap = new HashMap();

    public AccentFolder() {
        // init accent map
        this.accentMap.put(new Character('\u00c0'), "A");
        this.accentMap.put(new Character('\u00e0'), "a");
        this.accentMap.put(new Character('\u00c8'), "E");
        this.accentMap.put(new Character('\u00c9'), "E");
        this.accentMap.put(new Character('\u00e8'), "e");
        this.accentMap.put(new Character('\u00e9'), "e");
        this.accentMap.put(new Character('\u00cc'), "I");
        this.accentMap.put(new Character('\u00ec'), "i");
        this.accentMap.put(new Character('\u00d2'), "O");
        this.accentMap.put(new Character('\u00d3'), "O");
        this.accentMap.put(new Character('\u00f2'), "o");
        this.accentMap.put(new Character('\u00f3'), "o");
        this.accentMap.put(new Character('\u00d9'), "U");
        this.accentMap.put(new Character('\u00f9'), "u");
    }

    private static boolean isAccented(int ch) {
        // The range is inclusive and also admits chars that have no entry in the map.
        return (ch >= 0x00c0) && (ch <= 0x00ff);
    }

    public static int indexOfAccent(String word) {
        // word must not be null, because length() is called on it.
        final int wordLen = word.length();
        for (int i = 0; i < wordLen; ++i) {
            // i is a char index. A surrogate pair yields a code point above U+FFFF, which never
            // falls in the range.
            int ch = word.codePointAt(i);
            if (isAccented(ch)) {
                return i;
            }
        }
        // removeAccents uses -1 to return its input untouched.
        return -1;
    }

    /**
     * @param word input string
     * @return input string where all accented characters replaced with closest english analogues.
     * Input string returned as is if no accented characters found.
     */
    public final String removeAccents(String word) {
        int start = indexOfAccent(word);
        if (start != -1)
        {
            StringBuilder builder = new StringBuilder(word);
            final int wordLen = builder.length();
            // Each replacement is a single char, so the builder keeps length wordLen and i stays
            // aligned. For example, "café" starts at index 3 and becomes "cafe".
            for (int i = start; i < wordLen; ++i) {
                int ch = builder.codePointAt(i);
                if (isAccented(ch)) {
                    // The cast to char autoboxes to a Character equal to the constructor's keys.
                    // An accented char with no entry gives null and is left as it is.
                    String replacement = (String) accentMap.get((char)ch);
                    if (replacement != null) {
                        builder.replace(i, i+1, replacement);
                    }
                }
            }
            word = builder.toString();
        }
        return word;
    }
}
