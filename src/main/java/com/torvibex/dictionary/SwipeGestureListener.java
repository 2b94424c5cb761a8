/*
 * Swipe listener that passes each swipe's direction and distance to the fragment's onSwipe.
 */
package com.torvibex.dictionary;

import com.evrivo.widget.OnSwipeListener;

public final class SwipeGestureListener implements OnSwipeListener {

    final TranslationSwipeFragment fragment;

    public SwipeGestureListener(TranslationSwipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwipe(boolean stepRight, float dp) {
        fragment.onSwipe(stepRight, dp);
    }
}
