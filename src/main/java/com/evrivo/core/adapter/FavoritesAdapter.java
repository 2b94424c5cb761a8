/*
 * Lists favorites rows from a cursor in sorted order, with folders before words, rather than in
 * cursor order. Every row is read into a sorted list of ListEntry objects on construction and
 * after each successful refresh. Entries are converted to WordItems by position when asked for,
 * through HistoryAdapter.toWordItem. Static helpers load a folder's favorites from a
 * FavoritesTable as WordItems, drop folder items from a list, and find a word's neighbours.
 */
package com.evrivo.core.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.util.Pair;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.dialog.EntryMapper;
import com.evrivo.core.dialog.FavoritesTable;
import com.evrivo.core.dialog.ListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class FavoritesAdapter extends HistoryAdapter {
    /**
     * Sorted snapshot of the cursor rows; null until reload runs, which the constructor does last.
     */
    private List folderItems = null;
    private Comparator sortOrder;
    
    public FavoritesAdapter(Activity activity, ListView view, Dictionary dictionary, Cursor cursor, boolean multiline) {
        super(activity, view, dictionary, cursor, multiline);
        // The comparator is built before reload so the very first snapshot is already sorted.
        this.sortOrder = new WordItemComparator(dictionary);
        reload();
    }
    
    @Override
    public final Object getItem(int position) {
        return getWordItem(position);
    }

    @Override
    public final WordItem getWordItem(int position) {
        // Positions beyond the snapshot yield null, which WordListAdapter.getView skips without
        // binding.
        return folderItems != null && folderItems.size() > position
            ? toWordItem((ListEntry)folderItems.get(position), dictionary)
            : null;
    }

    @Override
    protected final boolean refresh() {
        // Only a successful requery rereads the cursor; otherwise the previous snapshot stays.
        boolean refreshed = super.refresh();
        if (refreshed) {
            reload();
        }
        return refreshed;
    }

    /**
     * Returns (previous, next) around me, with null at either end, or null when me is absent;
     * matching uses equals. Example: in [a, b, c], b gives (a, c) and a gives (null, b).
     */
    public final static Pair findNeighbors(List list, WordItem me) {
        int index = list.indexOf(me);
        Pair pair = null;
        if (index >= 0) {
            WordItem next = index + 1 < list.size() ? (WordItem)list.get(index + 1) : null;
            WordItem prev = index - 1 >= 0 ? (WordItem)list.get(index - 1) : null;
            pair = new Pair(prev, next);
        }
        return pair;
    }

    public static List loadFavorites(Dictionary dictionary, FavoritesTable table, List folder) {
        if (dictionary == null || table == null || folder == null) {
            throw new IllegalArgumentException("One of arguments is null: dictionary:"
                + dictionary
                + " favorites:"
                + table
                + " folder:"
                + folder);
        }
        // The cursor is closed in finally even if reading or sorting fails; entries are converted
        // to WordItems only after it is closed.
        Cursor cursor = table.queryItems(folder);
        List entries;
        try {
            entries = readSorted(cursor, new WordItemComparator(dictionary));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List items = new ArrayList(entries.size());
        Iterator i = entries.iterator();
        while (i.hasNext()) {
            ListEntry entry = (ListEntry)i.next();
            items.add(toWordItem(entry, dictionary));
        }
        return items;
    }

    
    /**
     * Keeps only items that WordItem.isExtended rejects; toWordItem builds folder entries as
     * extended items, so folders drop out.
     */
    public static List withoutFolders(List list) {
        ArrayList filtered = new ArrayList();
        Iterator i = list.iterator();
        while ( i.hasNext() ) {
            WordItem item = (WordItem)i.next();
            if (!WordItem.isExtended(item)) {
                filtered.add(item);
            }
        }
        return filtered;
    }
    
    private void reload() {
        this.folderItems = readSorted(this.cursor, this.sortOrder);
    }

    /**
     * A null or closed cursor gives an immutable empty list. Otherwise each row from first to last
     * is mapped to a ListEntry and the list is sorted in place; the cursor is left after the last
     * row.
     */
    private static List readSorted(Cursor cursor, Comparator sort) {
        List entries;
        if ( cursor == null ) {
            entries = Collections.emptyList();
        } else if ( cursor.isClosed() ) {
            entries = Collections.emptyList();
        } else {
            int i = cursor.getCount();
            entries = new ArrayList(i);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ListEntry entry = EntryMapper.fromCursor(cursor);
                entries.add(entry);
            }

            Collections.sort(entries, sort);
        }
        return entries;
    }
}
