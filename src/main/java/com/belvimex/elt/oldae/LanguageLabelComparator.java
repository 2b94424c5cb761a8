/*
 * Orders (code, label) pairs by label with String.compareTo, keeping the "_all_languages" entry
 * ahead of every other pair. For example, labels German and English with the all entry sort as
 * all, English, German.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;

import java.util.Comparator;

final class LanguageLabelComparator
    implements Comparator
{
    LanguageLabelComparator()
    {
    }

    public final int compare( Object o, Object o1) {
        Pair pair = (Pair)o;
        Pair pair1 = (Pair)o1;
        if ("_all_languages".equals(pair.first))
            return "_all_languages".equals(pair1.first) ? 0 : -1;
        if ("_all_languages".equals(pair1.first))
            return 1;
        else
            return ((String)pair.second).compareTo(((String)pair1.second));
    }
}
