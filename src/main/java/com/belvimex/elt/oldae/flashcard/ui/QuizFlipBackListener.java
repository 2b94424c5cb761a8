/*
 * Drives the flip to a card's back side. When the animation starts, the card is marked as showing
 * its back and the controller animates into that state with the long fade. When it ends, the
 * progress indicator is hidden and the quiz state is saved.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.os.Bundle;
import android.view.animation.Animation;

import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.quiz.CardState;

final class QuizFlipBackListener implements Animation.AnimationListener {
	final FCQuizFragment fragment;
	
	QuizFlipBackListener(FCQuizFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onAnimationEnd(Animation arg0) {
		fragment.hideProgress();
		
		Bundle state = new Bundle();
		// The new bundle is stored on the provider singleton before saveQuizState fills it, so the
		// provider holds the same object that receives the state.
		FlashCardProvider.getInstance().state = state;
		fragment.saveQuizState(state);
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
		fragment.currentCard.setState(CardState.SHOWING_BACK_SIDE);
		fragment.cardController.showStateAnimated(fragment.currentCard.getState(), fragment.longFadeAnim);
	}
}
