/*
 * runs on the controller's notify executor and asks a lookup object to find the word at a
 * position, off the caller's thread.
 */
package com.evrivo.core;

import com.evrivo.dictionary.DictionaryLookup;

final class ListenerNotifyTask implements Runnable {

    final DictionaryController controller;
    final DictionaryLookup listener;
    final int position;

    ListenerNotifyTask(DictionaryController controller, DictionaryLookup listener, int position) {
        this.controller = controller;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void run() {
        listener.findWord(position);
    }
}
