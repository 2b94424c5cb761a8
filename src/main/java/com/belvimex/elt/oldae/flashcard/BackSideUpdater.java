/*
 * Carries one card and its rendered back-side HTML from the loading thread to the Handler, where
 * run passes the text to the card.
 */
package com.belvimex.elt.oldae.flashcard;

import com.belvimex.elt.oldae.flashcard.quiz.Card;

//update back side
final class BackSideUpdater implements Runnable
{
    final ContentLoadTask owner;
    final Card card;
    final String text;

    BackSideUpdater(ContentLoadTask owner, Card card, String text)
    {
        this.owner = owner;
        this.card = card;
        this.text = text;
    }

    @Override
    public final void run()
    {
        card.onBackHtmlLoaded(text);
    }
}
