/*
 * Page listener for the swipe translation fragment. When the next page is ready, it hides that
 * page's demo view and divider, and also hides the page's host view outside the translation
 * activity. When a page is attached, it points the fragment at that page's views and WebView and
 * sets up the top or tablet toolbar.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.R;
import com.evrivo.widget.SwitcherLayout;

final class SwipeFragmentListener implements PageViewListener {

    final TranslationSwipeFragment fragment;

    SwipeFragmentListener(TranslationSwipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageReady() {
        SwitcherLayout l = fragment.swipeController.getNextPage().switcher;
        l.findViewById(R.id.demo).setVisibility(View.GONE);
        l.findViewById(R.id.demo_divider).setVisibility(View.GONE);

        if (!fragment.isTranslationActivity) {
            fragment.swipeController.getNextPage().host.view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageAttached(WebViewContainer host) {
        SwitcherLayout l = fragment.swipeController.getCurrentPage().switcher;
        fragment.findViews(l);

        fragment.webView = host.webView;
        if (fragment.isTranslationActivity) {
            fragment.createTopToolbar();
        } else {
            fragment.tabletToolbar = host.host;
            fragment.tabletToolbar.searchBar.input.setText("");
            fragment.tabletToolbar.searchBar.updateState();
        }

        // Listeners are bound last, after webView and the toolbar refer to the new page.
        fragment.bindListeners();
    }
}
