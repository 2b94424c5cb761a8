/*
 * Folder row from an items table: only id, name and time, with kind FOLDER.
 */
package com.evrivo.core.dialog;

public final class FolderEntry extends ListEntry
{
    public FolderEntry(String id, String word, long time) {
        super(id, word, time);
    }

    @Override
    public final int kind() {
        return EntryKind.FOLDER;
    }
}
