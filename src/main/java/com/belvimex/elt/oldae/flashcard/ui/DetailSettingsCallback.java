/*
 * Passes card HTML from the detail settings screen to the image renderer. Each loaded HTML is
 * queued for rendering with its card, whatever side it came from.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.quiz.CardSide;
import com.belvimex.elt.oldae.flashcard.quiz.HtmlListener;
import com.belvimex.elt.oldae.flashcard.ui.widget.CardImageRenderer;

final class DetailSettingsCallback implements HtmlListener {
	final FCDetailSettingsFragment fragment;
	final CardImageRenderer widgetListener;

	DetailSettingsCallback(FCDetailSettingsFragment fragment, CardImageRenderer widgetListener) {
		this.fragment = fragment;
		this.widgetListener = widgetListener;
	}
	
	@Override
	public final void onHtmlLoaded(String html, CardSide side, Card card) {
		// The third argument is passed as null on every call.
		widgetListener.queueRender(html, card, null);
	}
}
