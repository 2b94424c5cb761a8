/*
 * Serializable record of a session's card list and position, used later to rebuild a QuizSession.
 */
package com.belvimex.elt.oldae.flashcard.quiz;

import java.io.Serializable;
import java.util.List;

public final class QuizSnapshot implements Serializable {

    private final int index;
    private final List cards;

    QuizSnapshot(final QuizSession session) {
        cards = session.cards;
        index = session.index;
        // The list is the session's own, so this detaches listeners from the live cards as well.
        for (final Card card : (List<Card>) cards) {
            card.clearListeners();
        }
    }

    public final List getCards() {
        return cards;
    }

    public final int getIndex() {
        return index;
    }
}
