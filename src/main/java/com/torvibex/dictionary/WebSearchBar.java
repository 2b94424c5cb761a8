/*
 * Search bar variant for WebView's asynchronous find. Searches go through findAllAsync and
 * findNext, and onFindResultReceived later sets matchCount and matchIndex and refreshes the bar.
 * The bar registers itself as the WebView's find listener on each search and unregisters when
 * collapsed.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

abstract class WebSearchBar extends SearchBar implements WebView.FindListener {

    WebSearchBar(ActionBarActivity activity, ImageView searchButton, ViewGroup container, WebView webView, VisibilityListener listener, HintProvider hintProvider, boolean embedded) {
        super(activity, searchButton, container, webView, listener, hintProvider, embedded, (byte) 0);
    }

    @Override
    final void search() {
        webView.setFindListener(this);

        searching = true;
        webView.clearMatches();

        String query = input.getText().toString();
        if (query.length() > 0) {
            setNavigationEnabled(false); // re-enabled once the matches are counted
            webView.findAllAsync(query);
        } else {
            // An empty query sets the count to zero and leaves matchIndex unchanged; the counter
            // is hidden for empty input anyway.
            matchCount = 0;
            updateState();
        }
    }

    @Override
    final void moveToMatch(boolean forward) {
        if (!searching) {
            search();
        } else if (matchCount > 0) {
            setNavigationEnabled(false); // re-enabled once the matches are counted
            webView.findNext(forward);
        }
    }

    @Override
    public final void setSearchVisible(boolean visible) {
        super.setSearchVisible(visible);
        if (!visible) {
            webView.setFindListener(null);
        }
    }

    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (isDoneCounting) {
            matchCount = numberOfMatches;
            // activeMatchOrdinal is zero-based, so the first of 4 matches shows as 1/4. Results
            // that are still being counted are ignored, which keeps prev and next disabled until
            // counting ends.
            matchIndex = matchCount > 0?activeMatchOrdinal + 1:0;

            updateState();
        }
    }
}
