/*
 * Fixed record that ties a tab's spec and its view to the WordHistory holding that tab's list,
 * adapter and scroll state.
 */
package com.torvibex.dictionary;

import android.view.View;

final class Tab {
    /**
     * The byte argument is ignored and the call goes to the private constructor.
     */
    Tab(TabSpec tabData, View tabView, WordHistory wordHistory, byte b) {
        this(tabData, tabView, wordHistory);
    }

    private Tab(TabSpec tabData, View tabView, WordHistory wordHistory) {
        data = tabData;
        view = tabView;
        state = wordHistory;
    }
    final TabSpec data;
    final View view;
    final WordHistory state;
}
