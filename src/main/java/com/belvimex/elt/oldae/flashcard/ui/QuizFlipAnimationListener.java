/*
 * Finishes a quiz animation by making the bullets panel and card frame visible and restoring the
 * fragment's saved quiz state.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;
import android.view.animation.Animation;

final class QuizFlipAnimationListener implements Animation.AnimationListener {
	final FCQuizFragment fragment;

	QuizFlipAnimationListener(FCQuizFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onAnimationStart(Animation arg0) {
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		// Any animation left on the bullets panel is cleared before the panel is shown.
		fragment.bulletsPanel.clearAnimation();

		fragment.bulletsPanel.setVisibility(View.VISIBLE);
		fragment.cardFrame.setVisibility(View.VISIBLE);

		// Removing the fade-in animation's listener keeps later runs of it from repeating this
		// restore.
		fragment.fadeInAnim.setAnimationListener(null);
		fragment.restoreQuizState(fragment.savedState);
	}
}
