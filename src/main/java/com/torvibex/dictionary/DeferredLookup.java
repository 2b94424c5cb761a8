/*
 * Passes a word to a callback later: the holder sets word, then running the instance hands that
 * word to the callback on whatever thread runs it.
 */
package com.torvibex.dictionary;

import com.evrivo.core.ResultCallback;

final class DeferredLookup implements Runnable {
    private ResultCallback callback;
    final WordsFragmentDictionary fragment;
    /**
     * Must be set before run, otherwise the callback receives null.
     */
    String word;

    public DeferredLookup(WordsFragmentDictionary dictionary, ResultCallback callback) {
        fragment = dictionary;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onResult(this.word);
    }
}
