/*
 * Tracks one flash card during a quiz: the FlashCard paired with its CardBox, the quiz progress,
 * the user's answer, and the front and back HTML that arrive asynchronously. Renderers ask for a
 * side through requestFrontHtml or requestBackHtml. If that side is ready, they are called back at
 * once; otherwise the listener is parked and fired once by onFrontHtmlLoaded or onBackHtmlLoaded.
 * Equality and hashing use only the item and deck, so a fresh Card can stand in for a saved one
 * and take over its state through copyStateFrom.
 */
package com.belvimex.elt.oldae.flashcard.quiz;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.model.FlashCard;

import java.io.Serializable;
import java.util.EnumSet;

public final class Card implements Serializable {

    private final FlashCard item;

    private final CardBox deck;
    private CardState state;
    private HtmlState htmlState;
    private String frontHtml;
    private String backHtml;
    /**
     * At most one pending listener is kept per side; a later request for the same side replaces
     * the earlier one.
     */
    private HtmlListener frontSideHtmlListener;
    private HtmlListener backSideHtmlListener;
    private String userAnswer;
    /**
     * Boxed so that null can mean not answered yet; reset puts it back to null.
     */
    private Boolean answer;


    public Card(final FlashCard item, final CardBox deck) {
        this.item = item;
        this.deck = deck;
        // A new card starts unshown, with no HTML loaded.
        state = CardState.WAIT_FOR_SHOW;
        htmlState = HtmlState.WAIT_FOR_LOADING_HTML;
    }

    public final FlashCard getItem() {
        return item;
    }

    public final CardBox getDeck() {
        return deck;
    }

    public final CardState getState() {
        return state;
    }

    public final void setState(final CardState state) {
        this.state = state;
    }

    public final HtmlState getHtmlState() {
        return htmlState;
    }

    public final void setAnswer(final Boolean answer) {
        this.answer = answer;
    }

    public final void setUserAnswer(final String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Returns true when the back HTML was delivered synchronously. The back side counts as ready
     * only in COMPLETE, which onBackHtmlLoaded sets.
     */
    public final boolean requestBackHtml(final HtmlListener listener) {
        boolean small = false;
        if (htmlState.equals(HtmlState.COMPLETE)) {
            listener.onHtmlLoaded(backHtml, CardSide.BACK, this);
            small = true;
        }
        else {
            backSideHtmlListener = listener;
        }
        return small;
    }

    public final boolean requestFrontHtml(final HtmlListener listener) {
        boolean small = false;
        // The front is ready once onFrontHtmlLoaded has moved the state past it, so both
        // LOADING_BACK_SIDE_HTML and COMPLETE qualify.
        if (EnumSet.of(HtmlState.LOADING_BACK_SIDE_HTML, HtmlState.COMPLETE).contains(htmlState)) {
            listener.onHtmlLoaded(frontHtml, CardSide.FRONT, this);
            small = true;
        }
        else {
            frontSideHtmlListener = listener;
        }
        return small;
    }

    public final void onFrontHtmlLoaded(final String html) {
        frontHtml = html;
        htmlState = HtmlState.LOADING_BACK_SIDE_HTML;
        // Fires the parked listener once and drops it, so a later load does not call it again.
        if (frontSideHtmlListener != null) {
            frontSideHtmlListener.onHtmlLoaded(frontHtml, CardSide.FRONT, this);
            frontSideHtmlListener = null;
        }
    }

    public final void onBackHtmlLoaded(final String html) {
        backHtml = html;
        htmlState = HtmlState.COMPLETE;
        if (backSideHtmlListener != null) {
            backSideHtmlListener.onHtmlLoaded(backHtml, CardSide.BACK, this);
            backSideHtmlListener = null;
        }
    }

    /**
     * Compares by identity; if the same listener waits on both sides, only the front registration
     * is removed.
     */
    public final void cancelListener(final HtmlListener listener) {
        if (frontSideHtmlListener == listener) {
            this.frontSideHtmlListener = null;
        }
        else if (backSideHtmlListener == listener) {
            backSideHtmlListener = null;
        }
    }

    public final void clearListeners() {
        frontSideHtmlListener = null;
        backSideHtmlListener = null;
    }

    /**
     * Clears quiz progress only; loaded HTML and htmlState survive, so a restarted quiz need not
     * reload pages.
     */
    public final void reset() {
        state = CardState.WAIT_FOR_SHOW;
        answer = null;
    }

    /**
     * Takes progress and loaded HTML from a card equal to this one; the listeners stay with this
     * card.
     */
    public final void copyStateFrom(final Card existing) {
        state = existing.state;
        htmlState = existing.htmlState;
        frontHtml = existing.frontHtml;
        backHtml = existing.backHtml;
        answer = existing.answer;
    }

    public final String getUserAnswer() {
        return userAnswer;
    }

    public final Boolean getAnswer() {
        return answer;
    }

    /**
     * Example: item key a and deck key b give the string a_b, which is passed to
     * AppHelper.md5Salted.
     */
    public final String getKey() {
        return AppHelper.md5Salted(String.format("%s_%s", item.getKey(), deck.getKey()));
    }

    @Override
    public final boolean equals(final Object o) {
        boolean small;
        if (this == o) {
            small = true;
        }
        else if (!(o instanceof Card)) {
            small = false;
        }
        else {
            final Card card = (Card) o;
            if (deck.equals(card.deck) && item.equals(card.item)) {
                small = true;
            }
            else {
                small = false;
            }
        }
        return small;
    }

    /**
     * Uses the same two fields as equals, which keeps equal cards at equal hash codes.
     */
    @Override public final int hashCode() {
        return 31 * this.item.hashCode() + this.deck.hashCode();
    }

    @Override public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder(this.getClass().getCanonicalName());
        stringBuilder.append("[").append(hashCode()).append("]");
        stringBuilder.append("{");
        stringBuilder.append(", mAnswer : ").append(answer);
        stringBuilder.append(", mState : ").append(state);
        stringBuilder.append(", mStateHtmlLoading : ").append(htmlState);
        stringBuilder.append(", mFrontSideHtmlListener : ").append(frontSideHtmlListener);
        stringBuilder.append(", mBackSideHtmlListener : ").append(backSideHtmlListener);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
