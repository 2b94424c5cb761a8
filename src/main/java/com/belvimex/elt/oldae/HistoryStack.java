package com.belvimex.elt.oldae;

import android.os.Parcelable;
import android.util.Pair;

import com.evrivo.core.WordItem;

import java.util.LinkedList;
import java.util.List;

/**
 * The levels entered inside a Wissenwertes section, newest first: the entered item and the list state to go back to.
 */
final class HistoryStack {
    /**
     * The newest entry is at the head.
     */
    final LinkedList<Pair<WordItem, Parcelable>> pending = new LinkedList<Pair<WordItem, Parcelable>>();

    static boolean hasHistory(HistoryStack stack) {
        return !stack.pending.isEmpty();
    }

    static void push(HistoryStack stack, WordItem item, Parcelable listState) {
        stack.pending.addFirst(new Pair<WordItem, Parcelable>(item, listState));
    }

    /** @return the list to select for entering the item at the given path */
    static int resolveIndex(HistoryStack stack, List path, int sourceId) {
        // The path is not used. sourceId comes back unchanged.
        return sourceId;
    }

    /** @return the path of the level the newest entered item was listed in */
    static List getItems(HistoryStack stack) {
        // On an empty stack LinkedList throws NoSuchElementException, so check hasHistory first.
        return stack.pending.getFirst().first.getItems();
    }

    /** Leaves the newest level. @return the entered item and the list state to restore */
    static Pair<WordItem, Parcelable> peek(HistoryStack stack) {
        // Removes the newest entry. The same empty-stack rule applies.
        return stack.pending.removeFirst();
    }
}
