/*
 * Dictionary view for the words fragment. showItem marks the item as selected in the list adapter,
 * and hideItem passes the item to the fragment's onItemSelected.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.WordListAdapter;

final class WordsResultListener extends AbstractDictionaryView {

    final WordsFragment fragment;

    WordsResultListener(WordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void showItem(WordItem wordItem) {
        // The selection is applied only when the list's adapter is a WordListAdapter.
        if (fragment.listView.getAdapter() instanceof WordListAdapter) {
            ((WordListAdapter)fragment.listView.getAdapter()).setSelectedItem(wordItem);
        }
    }

    @Override
    public final void hideItem(WordItem wordItem) {
        fragment.onItemSelected(wordItem);
    }
}
