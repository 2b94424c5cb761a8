/*
 * Passes each card's loaded html straight into the shared CardImageRenderer queue, whichever side
 * it came from. AddCardsController registers one of these per card when it requests back-side
 * html.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.quiz.CardSide;
import com.belvimex.elt.oldae.flashcard.quiz.HtmlListener;
import com.belvimex.elt.oldae.flashcard.ui.widget.CardImageRenderer;

final class BoxCardListener implements HtmlListener {
    final AddCardsController controller;
    final CardImageRenderer cardView;

    BoxCardListener(AddCardsController controller, CardImageRenderer cardView) {
        this.controller = controller;
        this.cardView = cardView;
    }

    @Override
    public final void onHtmlLoaded(String data, CardSide side, Card card) {
        cardView.queueRender(data, card, null);
    }
}
