/*
 * Quiz progress of one card, from not yet shown to complete.
 */
package com.belvimex.elt.oldae.flashcard.quiz;

public enum CardState {
    WAIT_FOR_SHOW, SHOWING_FRONT_SIDE, SHOWING_BACK_SIDE, COMPLETE;
}
