/*
 * Callback that receives the CardBox chosen in the settings list.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import com.belvimex.elt.oldae.flashcard.model.CardBox;

public interface CardSelectionListener {
    void onCardSelected(CardBox item);
}
