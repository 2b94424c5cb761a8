package com.evrivo.core.dialog;

// a row of the history/favourites tables: a word or a folder
public abstract class ListEntry
{
    public final String id;
    public final long time;
    private final String text;

    /**
     * Package-private: subclasses must be in this package.
     */
    ListEntry(String id, String text, long time)
    {
        this.id = id;
        this.text = text;
        this.time = time;
    }

    /**
     * Tells a word row from a folder row.
     */
    public abstract int kind();

    public final String getText()
    {
        return text;
    }
}
