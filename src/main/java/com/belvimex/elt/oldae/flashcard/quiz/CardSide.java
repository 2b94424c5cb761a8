/*
 * Names which side of a card an HTML load or listener concerns.
 */
package com.belvimex.elt.oldae.flashcard.quiz;

public enum CardSide {
    FRONT, BACK;
}
