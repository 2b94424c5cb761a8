/*
 * Sorts card boxes by ascending percentage. The difference is negative when the left box has less;
 * for example, 30 and 70 give -40, so 30 comes first.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import java.util.Comparator;

import com.belvimex.elt.oldae.flashcard.model.CardBox;

final class PositionComparator implements Comparator {
    final FCSettingsFragment fragment;

    PositionComparator(FCSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        final CardBox cb1 = (CardBox) obj1;
        final CardBox cb2 = (CardBox) obj2;
        return cb1.getPercentage() - cb2.getPercentage();
    }
}
