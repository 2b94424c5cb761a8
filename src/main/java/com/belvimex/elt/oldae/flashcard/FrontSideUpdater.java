/*
 * Carries one card and its rendered front-side HTML from the loading thread to the Handler, where
 * run passes the text to the card.
 */
package com.belvimex.elt.oldae.flashcard;

import com.belvimex.elt.oldae.flashcard.quiz.Card;

// update front side
final class FrontSideUpdater implements Runnable
{
    final ContentLoadTask owner;
    final Card card;
    final String text;

    FrontSideUpdater(ContentLoadTask owner, Card item, String text)
    {
        this.owner = owner;
        this.card = item;
        this.text = text;
    }

    @Override
    public final void run()
    {
        card.onFrontHtmlLoaded(text);
    }
}
