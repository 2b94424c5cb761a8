/*
 * Rebuilds the voice-search language map from the list posted by SupportedLanguagesReceiver, then
 * notifies the registered VoiceLanguageListener.
 */
package com.evrivo.search.input;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class LanguageListHandler extends Handler {
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        if (data != null && data.containsKey("lang")) {
            // Assigning a new map discards earlier entries, including the en seed from
            // checkVoiceSupport.
            VoiceSearchManager.languageMap = new HashMap();
            for (String language : data.getStringArrayList("lang")) {
                // Keyed by the part before the first hyphen; the first tag per code wins, so en-GB
                // then en-US keeps en-GB. Three-letter cmn and yue tags, e.g. cmn-Hans-CN, go
                // under zh; other codes that are not two letters are dropped.
                String[] parts = language.split("-");
                String code = parts[0];
                if (code != null && !VoiceSearchManager.languageMap.containsKey(code)) {
                    if (code.length() == 2) {
                        VoiceSearchManager.languageMap.put(code, language);
                    } else if (code.equals("cmn") || code.equals("yue"))
                        if (!VoiceSearchManager.languageMap.containsKey("zh")) {
                            VoiceSearchManager.languageMap.put("zh", language);
                        }
                }
            }
            if (VoiceSearchManager.listener != null) {
                VoiceSearchManager.listener.onLanguagesUpdated();
            }
        }
    }
}
