/*
 * seeks a dictionary to the entry nearest a word number while holding the dictionary's lock, so
 * the seek can't interleave with other code synchronized on that dictionary. The constructor
 * leaves data null and count at 0, so the buffer step is skipped.
 */
package com.evrivo.core;

final class DictionarySeekTask implements Runnable {

    final DictionaryController controller;
    final Dictionary dictionary;
    final byte[] data;
    final int position;
    final int count;

    DictionarySeekTask(DictionaryController controller, Dictionary dictionary, int position) {
        this.controller = controller;
        this.dictionary = dictionary;
        this.data = null;
        this.position = position;
        this.count = 0;
    }

    @Override
    public final void run() {
        synchronized (dictionary) {
            if (data != null) {
                dictionary.setSpeexBuffer(data, data.length);
            }
            dictionary.getNearestIndex(position, count);
        }
    }
}
