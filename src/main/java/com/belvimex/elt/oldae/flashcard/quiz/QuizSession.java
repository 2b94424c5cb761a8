/*
 * Builds and steps through the list of Cards for one quiz, drawn from a set of CardBox decks. A
 * new session samples cards across decks with pickRandomCards. A restored one rebuilds all enabled
 * cards with collectCardsFromDecks and keeps those matching a QuizSnapshot, and a restart reuses
 * the list after resetting each card. Callers loop with hasMoreCards and nextCard, and
 * statisticsHtml summarises the answers at the end. QuizSnapshot reads cards and index directly.
 */
package com.belvimex.elt.oldae.flashcard.quiz;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.model.FlashCard;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class QuizSession {

    List cards;
    /**
     * Position of the next card that nextCard returns; the card currently shown sits at index - 1.
     */
    int index;
    Set decks;

    public QuizSession(final QuizSnapshot snapshot, final Set decks) {
        this.decks = decks;
        cards = collectCardsFromDecks(this.decks);
        index = snapshot.getIndex();
        restoreState(snapshot.getCards());
    }

    /**
     * Shares the same list rather than a copy, and keeps each card's loaded HTML while clearing
     * its progress.
     */
    public QuizSession(final QuizSession existing) {
        decks = existing.decks;
        cards = existing.cards;
        for (final Card card : (List<Card>) cards) {
            card.reset();
        }
        index = 0;
    }

    public QuizSession(final Set decks) {
        this.decks = decks;
        cards = pickRandomCards(this.decks);
        index = 0;
    }

    /**
     * Only enabled flash cards become quiz cards, each bound to the deck it came from.
     */
    private static List collectCards(final CardBox deck) {
        final List cards = new ArrayList();
        for (final FlashCard card : (List<FlashCard>) deck.getCards()) {
            if (card.isEnabled()) {
                cards.add(new Card(card, deck));
            }
        }
        return cards;
    }

    private static List collectCardsFromDecks(final Set decks) {
        final List collected = new ArrayList();
        final CardBox[] values = (CardBox[])decks.toArray(new CardBox[decks.size()]);
        boolean append;
        for (int i = 0; i < values.length; ++i) {
            final CardBox box = values[i];
            // Decks without an active card contribute nothing.
            if (box.hasActiveCard()) {
                append = true;
            }
            else {
                append = false;
            }
            if (append) {
                collected.addAll(collectCards(box));
            }
        }
        return collected;
    }

    /**
     * Buckets enabled cards per deck, then draws at random, preferring a different deck at each
     * step. The loop ends when every bucket is empty or once more than 20 cards are picked, so a
     * session holds at most 21 cards.
     */
    private static List pickRandomCards(final Set decks) {
        final List pickedCards = new ArrayList();
        final List cardsSeparatedByDecks = new ArrayList();
        final CardBox[] values = (CardBox[])decks.toArray(new CardBox[decks.size()]);
        boolean append;
        for (int i = 0; i < values.length; ++i) {
            final CardBox box = values[i];
            if (box.hasActiveCard()) {
                append = true;
            }
            else {
                append = false;
            }
            if (append) {
                cardsSeparatedByDecks.add(collectCards(box));
            }
        }
        final Random generator = new Random();
        // The starting deck is random; with no decks it is 0 and the loop below never runs.
        int lastIndex = cardsSeparatedByDecks.isEmpty() ? 0 : generator.nextInt(cardsSeparatedByDecks.size());
        while (!cardsSeparatedByDecks.isEmpty() && pickedCards.size() <= 20) {
            int index = lastIndex;
            // take the next card from another deck than the previous one whenever there is a choice
            while (index == lastIndex && cardsSeparatedByDecks.size() > 1) {
                index = generator.nextInt(cardsSeparatedByDecks.size());
            }
            final List deckCards = (List) cardsSeparatedByDecks.get(index);
            // An exhausted deck is dropped instead of drawn from; lastIndex becomes 0, so the next
            // pick avoids the first remaining deck when there is more than one.
            if (deckCards.isEmpty()) {
                cardsSeparatedByDecks.remove(index);
                lastIndex = 0;
            }
            else {
                // Removing the card from its bucket keeps it from being picked twice.
                pickedCards.add(deckCards.remove(generator.nextInt(deckCards.size())));
                lastIndex = index;
            }
        }
        return pickedCards;
    }

    /**
     * Keeps, in snapshot order, only the saved cards that still exist among the freshly collected
     * ones, matched by item and deck. Their saved state is copied onto the fresh instances, and
     * saved cards with no match are dropped.
     */
    private void restoreState(final List cards) {
        final List newCards = new ArrayList();
        for (final Card card : (List<Card>) cards) {
            final int index = this.cards.indexOf(card);
            if (index >= 0) {
                final Card existingCard = (Card)this.cards.get(index);
                existingCard.copyStateFrom(card);
                newCards.add(existingCard);
            }
        }
        this.cards = newCards;
    }

    public final Card currentCard() {
        // Example: after the first nextCard, index is 1 and this returns element 0; before any
        // call, index 0 is clamped, so element 0 is returned too.
        return this.cards.isEmpty() ? null : (Card)this.cards.get(Math.max(0, this.index - 1));
    }

    public final List getCards() {
        return this.cards;
    }

    public final boolean hasMoreCards() {
        return this.index < this.cards.size();
    }

    public final Card nextCard() {
        // Post-increment: returns the card at index, then advances; callers check hasMoreCards
        // first.
        return (Card)this.cards.get(this.index++);
    }

    /**
     * Decrementing index stops the card after the removed one from being skipped when the list
     * shifts left. The flash card is also disabled, so collectCards leaves it out of later
     * sessions.
     */
    public final void removeCard(final Card card) {
        card.getItem().setEnabled(false);
        --this.index;
        this.cards.remove(card);
    }

    public final QuizSnapshot snapshot() {
        return new QuizSnapshot(this);
    }

    public final String statisticsHtml() {
        int rightAnswersCount = 0;
        final int cardsCount = this.cards.size();
        for (final Card card : (List<Card>) this.cards) {
            if (card.getAnswer().booleanValue()) {
                ++rightAnswersCount;
            }
        }
        // Example: 3 cards with 1 right give 2 wrong; since 2 > 1, the empty-quiz template is
        // used, as it is for no cards at all. Both counts are substituted into whichever template
        // is chosen.
        return ((cardsCount == 0 || cardsCount - rightAnswersCount > rightAnswersCount) ? LaunchApplication.getInstance().getResources().getString(R.string.flashcard_quiz_statistic_html_empty_quiz) : LaunchApplication.getInstance().getResources().getString(R.string.flashcard_quiz_statistic_html)).replace("%RIGHT_ANSWER_COUNT%", String.valueOf(rightAnswersCount)).replace("%WRONG_ANSWER_COUNT%", String.valueOf(cardsCount - rightAnswersCount));
    }
}
