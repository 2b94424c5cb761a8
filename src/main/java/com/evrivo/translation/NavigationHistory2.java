/*
 * Back and forward state for viewed words: a list of entries and the index of the current one.
 * TranslationController and TranslationWebClient update both fields directly.
 */
package com.evrivo.translation;

import java.util.ArrayList;
import java.util.List;

final class NavigationHistory2
{
    List entries;
    int index;

    NavigationHistory2()
    {
        entries = new ArrayList();
        index = 0;
    }

    final boolean canGoForward()
    {
        int i = index;
        boolean flag = false;
        // Forward exists only while index is before the last entry; with an empty list and index
        // 0, both checks return false.
        if(i < -1 + entries.size())
            flag = true;
        return flag;
    }

    final boolean canGoBack()
    {
        return index > 0;
    }
}
