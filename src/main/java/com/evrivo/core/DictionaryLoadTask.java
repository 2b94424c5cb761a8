/*
 * runs one translation of a word number on the controller's executor. If the translation throws,
 * the error is printed and the view's busy state is cleared so it is not left waiting.
 */
package com.evrivo.core;

final class DictionaryLoadTask implements Runnable {

    final DictionaryController controller;
    final Dictionary dictionary;
    final int position;

    DictionaryLoadTask(DictionaryController controller, Dictionary dictionary, int position) {
        this.controller = controller;
        this.dictionary = dictionary;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            dictionary.translateWord(position);
        } catch (Exception ex) {
            ex.printStackTrace();
            controller.getTranslationView().setBusy(false);
        }
    }
}
