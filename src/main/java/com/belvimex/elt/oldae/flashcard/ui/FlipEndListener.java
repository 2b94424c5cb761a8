/*
 * When the first half of the flip ends, posts a CardFlipRunnable to the card frame. The second
 * half then starts from the frame's message queue after this callback returns, not from inside it.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.animation.Animation;

/** Выполняется после переворота */
final class FlipEndListener implements Animation.AnimationListener {
    final FCQuizFragment fragment;

    private FlipEndListener(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    FlipEndListener(FCQuizFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.cardFrame.post(new CardFlipRunnable(fragment, (byte) 0));
    }
}
