/*
 * Int constants for card loading: REDUCED skips front-side rendering and uses a narrower width.
 */
package com.belvimex.elt.oldae.flashcard;

public final class LoadMode
{
    public static final int FULL = 1;
    public static final int REDUCED = 2;
    private static final int[] VALUES = {FULL, REDUCED};

    protected LoadMode()
    {
    }
}
