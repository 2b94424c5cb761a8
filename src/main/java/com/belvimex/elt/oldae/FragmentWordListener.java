/*
 * Receives the word shown in the article pane and marks it as the selected row of the Wissenwertes
 * list, as long as that list is currently backed by a WordListAdapter.
 */
package com.belvimex.elt.oldae;

import com.torvibex.dictionary.AbstractDictionaryView;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.WordListAdapter;

/**
 * Marks the word shown in the article pane in the Wissenwertes list.
 */
final class FragmentWordListener extends AbstractDictionaryView {
    final WissenwertesFragment fragment;

    FragmentWordListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void showItem(WordItem item) {
        // Other adapters have no selection to set, so the item is ignored.
        if (fragment.listView.getAdapter() instanceof WordListAdapter) {
            ((WordListAdapter) fragment.listView.getAdapter()).setSelectedItem(item);
        }
    }

    @Override
    public final void hideItem(WordItem item) {
    }
}
