package com.belvimex.elt.oldae.flashcard;

/**
 * Has no fields or methods.
 */
public final class FlashCardHolder
{
} // class FlashCardHolder.
