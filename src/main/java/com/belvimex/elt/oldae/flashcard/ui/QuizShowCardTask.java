/*
 * Runnable that starts the wait before a card flip in the quiz fragment.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;

final class QuizShowCardTask implements Runnable {
	final FCQuizFragment fragment;
	
	QuizShowCardTask(FCQuizFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		// With no progress bar this does nothing; otherwise it marks a flip as pending, shows the
		// bar and fades it in.
		if (fragment.progressBar != null) {
			fragment.flipPending = true;
			fragment.progressBar.setVisibility(View.VISIBLE);
			fragment.progressBar.startAnimation(fragment.fadeInAnim);
		}
	}
}
