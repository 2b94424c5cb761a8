/*
 * Receives the result of the ordered language-details broadcast sent by
 * VoiceSearchManager.checkVoiceSupport and forwards the supported language tags to a handler as a
 * message.
 */
package com.evrivo.search.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

final class SupportedLanguagesReceiver extends BroadcastReceiver {
    final Handler resultHandler;

    SupportedLanguagesReceiver(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing false returns null instead of creating extras when the recognizer supplied none,
        // so nothing is posted.
        Bundle extra = getResultExtras(false);
        if (extra != null) {
            ArrayList<String> languages = extra.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
            if (languages != null) {
                Message msg = resultHandler.obtainMessage();
                // Clearing the message bundle leaves only the lang list for LanguageListHandler to
                // read.
                msg.getData().clear();
                msg.getData().putStringArrayList("lang", languages);
                resultHandler.sendMessage(msg);
            }
        }
    }
}
