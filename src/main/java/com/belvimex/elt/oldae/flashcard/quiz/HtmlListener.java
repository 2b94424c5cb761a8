/*
 * Callback that receives a card side's HTML once it is available.
 */
package com.belvimex.elt.oldae.flashcard.quiz;

public interface HtmlListener {

    void onHtmlLoaded(final String html, final CardSide side, final Card card);

}
