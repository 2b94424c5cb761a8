/*
 * Receives a clicked card's id; FCCardListAdapter passes the row position.
 */
package com.belvimex.elt.oldae.flashcard.ui.adapter;

public interface CardClickCallback {
    public void onCardClick(Long id);
}
