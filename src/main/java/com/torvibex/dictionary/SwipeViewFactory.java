/*
 * Factory that has the fragment build the tablet toolbar for each page's container and WebView. It
 * reports itself active only in the translation activity.
 */
package com.torvibex.dictionary;

import android.widget.LinearLayout;

import com.evrivo.widget.WebView;

final class SwipeViewFactory implements ViewFactory {

    final TranslationSwipeFragment fragment;

    private SwipeViewFactory(TranslationSwipeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument only selects this constructor and is not read.
     */
    SwipeViewFactory(TranslationSwipeFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final TabletToolbarHolder createView(LinearLayout container, WebView webView) {
        return fragment.createDefaultTabletToolbar(container, webView);
    }

    @Override
    public final boolean isActive() {
        return fragment.isTranslationActivity;
    }
}
