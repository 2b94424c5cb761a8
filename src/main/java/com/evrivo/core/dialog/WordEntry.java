/*
 * Word row from an items table. It holds the normalized word, its language, notes path, list
 * index, an optional dictionary id and an engine blob, plus a lookup key that is set after
 * construction. remapEngines reads the engine blob from it.
 */
package com.evrivo.core.dialog;

public final class WordEntry extends ListEntry
{
    /**
     * lookupKey stays null until setLookupKey is called. EntryMapper sets it from the raw word.
     */
    private String language, path, lookupKey;
    private int listId;
    /**
     * Null when the row's "id" column is null.
     */
    private Integer dictionaryId;
    private byte[] engine;

    public WordEntry(	String id,
                         String language,
                         String word,
                         String path,
                         long time,
                         int listId,
                         Integer dictionaryId,
                         byte[] engine)
    {
        super(id, word, time);

        this.language = language;
        this.path = path;
        this.listId = listId;
        this.dictionaryId = dictionaryId;
        this.engine = engine;
    }

    @Override
    public final int kind() {
        return EntryKind.WORD;
    }

    /**
     * Returns this so the call chains onto the constructor.
     */
    public final WordEntry setLookupKey(String lk) {
        lookupKey = lk;
        return this;
    }

    public final void setListId(int listId)
    {
        this.listId = listId;
    }

    public final String getLanguage()
    {
        return language;
    }

    public final void clearLanguage()
    {
        language = null;
    }

    public final int getListId()
    {
        return listId;
    }

    public final Integer getDictionaryId()
    {
        return dictionaryId;
    }

    public final byte[] getEngine()
    {
        return engine;
    }

    public final String getLookupKey()
    {
        return lookupKey;
    }
}
