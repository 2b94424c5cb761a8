/*
 * Turns one row of an items table into a WordEntry or a FolderEntry, chosen by the row's
 * folder_flag column. It also holds the seconds-to-milliseconds conversion that ItemTable uses
 * when it writes the time column.
 */
package com.evrivo.core.dialog;

import android.database.Cursor;

import com.evrivo.brand.DictionaryProfile;

/**
 * Converts a cursor record to a high level representation
 */
public final class EntryMapper
{
    /**
     * Time is stored in seconds and handled in milliseconds. For example, 5,123 ms becomes 5 s
     * because integer division drops the remainder, and 5 s converts back to 5,000 ms.
     */
    static long convertTime(boolean toSeconds, long time)
    {
        return toSeconds ? time / 1000 : time * 1000;
    }

    public static ListEntry fromCursor(Cursor valueCursor)
    {
        String word	= valueCursor.getString(valueCursor.getColumnIndex("word"));
        String id = valueCursor.getString(valueCursor.getColumnIndex("_id"));
        final long time	= convertTime(false, valueCursor.getLong(valueCursor.getColumnIndex("time")));

        // A folder_flag of 0 marks a word row. A null "id" column becomes a null dictionary id
        // rather than 0. The stored word is normalized, while the lookup key is built from the raw
        // word.
        if(valueCursor.getInt(valueCursor.getColumnIndex("folder_flag")) == 0)
        {
            return
                new WordEntry
                (
                    id,
                    valueCursor.getString(valueCursor.getColumnIndex("language")),
                    DictionaryProfile.getInstance().normalizeQuery(word),
                    valueCursor.getString(valueCursor.getColumnIndex("path")),
                    time,
                    valueCursor.getInt(valueCursor.getColumnIndex("list")),
                    valueCursor.isNull(valueCursor.getColumnIndex("id"))  ? null : valueCursor.getInt(valueCursor.getColumnIndex("id")),
                    valueCursor.getBlob(valueCursor.getColumnIndex("engine"))
                )
                .setLookupKey(DictionaryProfile.getInstance().getLinkFor(word));


        }
        else return new FolderEntry(id, word, time);
    }
}
