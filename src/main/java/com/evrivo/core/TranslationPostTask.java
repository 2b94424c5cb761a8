/*
 * runs on the controller's handler thread and gives finished markup to the view. A reversed word
 * is shown as an entry with its headword; any other is loaded together with its navigation
 * history. The builder's word is read when the task runs, not when it is posted.
 */
package com.evrivo.core;

import com.evrivo.translation.NavigationHistory;
import com.evrivo.translation.TranslationController;

final class TranslationPostTask implements Runnable {

    final DictionaryController controller;
    final TranslationController view;
    final String word;
    final NavigationHistory info;

    TranslationPostTask(DictionaryController controller, TranslationController view, String word, NavigationHistory info) {
        this.controller = controller;
        this.view = view;
        this.word = word;
        this.info = info;
    }

    @Override
    public final void run() {
        if (controller.translator.getWord().isReversed()) {
            view.showEntry(controller.translator.getWord(), controller.translator.getWord().getHeadword(), word);
        } else {
            view.loadContent(word, info);
        }
    }
}
