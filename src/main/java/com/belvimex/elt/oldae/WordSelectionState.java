package com.belvimex.elt.oldae;

import android.os.Parcelable;

import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.FolderAdapter;

import java.util.LinkedList;

/**
 * What the Wissenwertes list shows: the top-level adapter and its scroll state, the sections and the open one.
 */
final class WordSelectionState {
    final LinkedList<WordItemState> entries = new LinkedList<WordItemState>();
    WordItemState current;
    FolderAdapter adapter;
    Parcelable savedState;

    /** @return the section of the item, or <code>null</code> */
    static WordItemState findState(WordSelectionState state, WordItem item) {
        for (WordItemState entry : state.entries) {
            // Compares by identity, so an equal but different WordItem object finds no section.
            // The first match wins.
            if (entry.item == item) {
                return entry;
            }
        }
        return null;
    }
}
