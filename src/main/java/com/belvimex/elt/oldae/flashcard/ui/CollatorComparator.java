/*
 * Orders card boxes by getName2 using the current dictionary's case-insensitive comparison, looked
 * up again from the fragment's deck on every compare call.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import java.util.Comparator;

import com.belvimex.elt.oldae.flashcard.model.CardBox;

final class CollatorComparator implements Comparator {
    final FCSettingsFragment fragment;

    CollatorComparator(FCSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        CardBox cb1 = (CardBox) left;
        CardBox cb2 = (CardBox) right;
        return fragment.deck.currentDictionary().compareStringsIgnoreCase(cb1.getName2(), cb2.getName2());
    }
}
