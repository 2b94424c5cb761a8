/*
 * Search bar variant that uses WebView's synchronous findAll. The match count is known at once, so
 * the current match position is tracked here instead of being reported by the view.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

abstract class LegacyWebSearchBar extends SearchBar {

    LegacyWebSearchBar(ActionBarActivity activity, ImageView searchButton, ViewGroup container, WebView webView, VisibilityListener listener, HintProvider hintProvider, boolean embedded) {
        super(activity, searchButton, container, webView, listener, hintProvider, embedded, (byte) 0);
    }

    @Override
    final void search() {
        searching = true;
        webView.clearMatches();

        String query = input.getText().toString();
        // An empty query skips findAll and counts zero matches. Otherwise the first match becomes
        // current, so a query with 5 hits shows 1/5.
        matchCount = query.length() == 0?0:webView.findAll(query);
        matchIndex = matchCount > 0?1:0;

        updateState();
    }

    @Override
    final void moveToMatch(boolean forward) {
        if (!searching) {
            search();
        } else if (matchCount > 0) {
            webView.findNext(forward);
            // track the current match ourselves, wrapping around at both ends
            matchIndex += forward?1:-1;

            if (matchIndex > matchCount) {
                matchIndex = 1;
            }
            // Example: with 3 matches, stepping back from 1 gives 0, which becomes 3. Stepping
            // forward from 3 gives 4, which becomes 1.
            if (matchIndex == 0) {
                matchIndex = matchCount;
            }
        }

        updateState();
    }
}
