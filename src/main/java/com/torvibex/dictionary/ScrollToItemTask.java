/*
 * Deferred task that reports the given list item to the activity's dictionary session as the
 * selected word.
 */
package com.torvibex.dictionary;

import com.evrivo.core.adapter.ItemViewHolder;

final class ScrollToItemTask implements Runnable {

    final WordsFragment fragment;
    final ItemViewHolder item;

    ScrollToItemTask(WordsFragment fragment, ItemViewHolder item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        fragment.activity.dictionarySession.onWordSelected(item);
    }
}
