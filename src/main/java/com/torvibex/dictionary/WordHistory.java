/*
 * Navigation state for one list. It holds a path of Integer positions into nested folders, a stack
 * of word items paired with saved parcelables, the list with its adapter, and the scroll state
 * TabBar saves when the tab is left. The path grows at its tail and shrinks there; entries are
 * pushed and popped at the front.
 */
package com.torvibex.dictionary;

import android.os.Parcelable;
import android.util.Pair;
import android.widget.ListView;

import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.SectionedAdapter;

import java.util.LinkedList;

public final class WordHistory {
    private LinkedList positions;
    public LinkedList<Pair<WordItem, Parcelable>> entries;
    public final ListView list;
    public SectionedAdapter adapter;
    Parcelable scrollState;

    public WordHistory(ListView list, SectionedAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
        positions = new LinkedList();
        entries = new LinkedList();
    }

    /**
     * Takes the caller's list object itself, so later changes made by either side are shared.
     */
    public final LinkedList setPath(LinkedList path) {
        positions = path;
        return path;
    }

    /**
     * Copies the given path and then appends i, so [2, 5] with i 7 gives [2, 5, 7] while the
     * argument stays [2, 5].
     */
    public final LinkedList pushPath(LinkedList path, int i) {
        positions = new LinkedList(path);
        positions.add(Integer.valueOf(i));
        return positions;
    }

    public final void pushEntry(WordItem item, Parcelable parcelable) {
        // The newest entry goes first, and popEntry removes from the same end, so entries come
        // back last in, first out.
        entries.addFirst(new Pair(item, parcelable));
    }

    public final boolean hasPath() {
        return !positions.isEmpty();
    }

    public final LinkedList popPosition() {
        // Removes the last position and returns the live list; on an empty path, remove(-1) throws
        // IndexOutOfBoundsException.
        positions.remove(positions.size() - 1);
        return positions;
    }

    public final LinkedList getPath() {
        return positions;
    }

    public final Pair popEntry() {
        // Throws NoSuchElementException when there are no entries.
        return (Pair)entries.removeFirst();
    }

    /**
     * Clears the path and the entries but keeps the list, the adapter and the saved scroll state.
     */
    public final void clear() {
        positions.clear();
        entries.clear();
    }
}
