/*
 * Runs the second half of the card flip. With the frame edge-on, it hides the first web view,
 * shows and focuses the second, then rotates the frame from 90 to 180 degrees over 300 ms, ending
 * in the fragment's back-animation listener.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.evrivo.widget.Rotate3dAnimation;

/**
 * Выполняется перед началом обратной анимации переворота карты
 */
final class CardFlipRunnable implements Runnable {
    final FCQuizFragment fragment;

    private CardFlipRunnable(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    CardFlipRunnable(FCQuizFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void run() {
        // The rotation centre is the middle of the frame. For example, a 400 by 600 pixel frame
        // gives 200 and 300, and a depth argument of 0.7 × 400 = 280.
        final float centerX = fragment.cardFrame.getWidth() / 2.0f;
        final float centerY = fragment.cardFrame.getHeight() / 2.0f;

        fragment.webViewOne.setVisibility(View.INVISIBLE);
        fragment.webViewTwo.setVisibility(View.VISIBLE);
        fragment.webViewTwo.requestFocus();

        // отображение обратно
        Rotate3dAnimation rotationBack =
                new Rotate3dAnimation(90, 180, centerX, centerY, 0.7f * fragment.cardFrame.getWidth(), false);
        rotationBack.setDuration(300);
        rotationBack.setFillAfter(true);
        rotationBack.setInterpolator(new DecelerateInterpolator());
        rotationBack.setAnimationListener(fragment.backAnimationListener);
        fragment.cardFrame.startAnimation(rotationBack);
    }
}
