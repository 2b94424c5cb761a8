/*
 * Content observer that only flags the words fragment as needing a refresh when the observed data
 * changes; it does no loading itself.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class WordsContentObserver extends ContentObserver {

    final WordsFragment fragment;

    WordsContentObserver(WordsFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean b) {
        fragment.needsRefresh = true;
    }
}
