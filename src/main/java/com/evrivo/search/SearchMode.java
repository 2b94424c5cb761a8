/*
 * Enumerates the search and input modes, each pairing a string key with an icon resource and a
 * selected-state icon resource, and offers lookup by key and membership tests. VOICE and PENREADER
 * pass -1 where the others pass a selected drawable.
 */
package com.evrivo.search;

import com.belvimex.elt.oldae.R;

public enum SearchMode {
    HEADWORD("headword", R.drawable.icn_search_headword, R.drawable.icn_search_headword_sel),
    FULLTEXT("fulltext", R.drawable.icn_search_fts, R.drawable.icn_search_fts_sel),
    WILDCARD("wildcard", R.drawable.icn_search_wildcard, R.drawable.icn_search_wildcard_sel),
    SIMILAR("similar", R.drawable.icn_search_similar, R.drawable.icn_search_similar_sel),
    ANAGRAM("anagram", R.drawable.icn_search_anagram, R.drawable.icn_search_anagram_sel),
    VOICE("voice", R.drawable.icn_input_voice, ((-1))),
    PENREADER("penreader", R.drawable.icn_input_pen, ((-1)))
    ;

    public final String key;
    public final int iconRes;
    public final int selectedIconRes;

    private SearchMode(String key, int iconRes, int selectedIconRes) {
        this.key = key;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
    }

    /**
     * Identity comparison is enough because enum constants are singletons; an empty argument list
     * yields false.
     */
    public final boolean isAnyOf(SearchMode... modes) {
        boolean matches = false;
        for (SearchMode m : modes) {
            if (m == this) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    /**
     * Linear scan over values(); a null or unmatched key returns fallback unchanged, e.g.
     * fromKey("wildcard", HEADWORD) gives WILDCARD while fromKey("abc", HEADWORD) gives HEADWORD.
     */
    public static SearchMode fromKey(final String key, final SearchMode fallback) {
        SearchMode mode = fallback;
        for (SearchMode m : SearchMode.values()) {
            if (m.key.equals(key)) {
                mode = m;
                break;
            }
        }
        return mode;
    }
}
