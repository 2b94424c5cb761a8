/*
 * Text-translation callback: it sends the session's rendered HTML and word-list text as the
 * translate reply for the stored message and mode.
 */
package com.evrivo.core.remote;

import android.os.Message;

final class ResultSender implements Runnable {
    
    final TranslationHelper owner;
    
    final Message message;
    
    final String mode;
    
    final TranslationSession translation;
    
    ResultSender(TranslationHelper owner, Message m, String mode, TranslationSession translation) {
        this.owner = owner;
        this.message = m;
        this.mode = mode;
        this.translation = translation;
    }

    @Override
    public final void run() {
        owner.service.sendTranslation(message, mode, translation.renderHtml(),
                translation.getWordListText());
    }

}
