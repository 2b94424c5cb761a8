/*
 * Int constants that choose either the main cards file or the file prefixed unavailable_.
 */
package com.belvimex.elt.oldae.flashcard;

public final class CacheType
{
    public static final int UNAVAILABLE = 1;
    public static final int AVAILABLE = 2;
    private static final int[] VALUES = {UNAVAILABLE, AVAILABLE};

    protected CacheType()
    {
    }
}
