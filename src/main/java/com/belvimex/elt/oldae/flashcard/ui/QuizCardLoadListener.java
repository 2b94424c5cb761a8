/*
 * Shows loaded card HTML in the quiz fragment, whatever side arrives.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.quiz.CardSide;
import com.belvimex.elt.oldae.flashcard.quiz.HtmlListener;

final class QuizCardLoadListener implements HtmlListener {
	final FCQuizFragment fragment;
	
	QuizCardLoadListener(FCQuizFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onHtmlLoaded(String html, CardSide side, Card card) {
		fragment.webViewOne.loadDataWithBaseURL("card://", fragment.currentHtml = html, "text/html", "utf-8", null);
		fragment.hideProgress();
	}
}
