/*
 * Callback run by LanguageListHandler after the voice language map is rebuilt.
 */
package com.evrivo.search.input;

public interface VoiceLanguageListener {
    public void onLanguagesUpdated();
}
