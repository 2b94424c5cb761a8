/*
 * Integer tags that kind() returns to tell word entries from folder entries.
 */
package com.evrivo.core.dialog;

public final class EntryKind
{
    public static final int WORD,FOLDER;
    static
    {
        WORD = 1;
        FOLDER = 2;
    }

    private static final int[] KINDS = { WORD, FOLDER };

    protected EntryKind() {}
}
