/*
 * Starts speech recognition for the current dictionary's language and reports whether that
 * language can be spoken. checkVoiceSupport must run first: it records whether any activity
 * handles speech recognition and, if so, asks the recognizer for its languages through an ordered
 * broadcast whose result reaches LanguageListHandler, which replaces languageMap and calls the
 * static listener. Availability, the map and the listener are static, so every instance shares
 * them.
 */
package com.evrivo.search.input;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.core.AppStore;
import com.evrivo.core.DictionaryController;

import java.util.HashMap;
import java.util.List;

public final class VoiceSearchManager {
    Activity activity;
    private DictionaryController dictionaryState;

    /* package */
    static VoiceLanguageListener listener;

    static HashMap languageMap = new HashMap();
    private static boolean voiceAvailable;

    public VoiceSearchManager(Activity activity, DictionaryController dictionaryState) {
        this.activity = activity;
        this.dictionaryState = dictionaryState;
    }

    public static void checkVoiceSupport(Context context) {
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(
                        new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        voiceAvailable = !activities.isEmpty();
        if (voiceAvailable) {
            // Seeded so English resolves before the broadcast answers; the handler's rebuild
            // replaces this entry.
            languageMap.put("en", "en-AU");

            Intent detailsIntent = new Intent(
                    RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
            // The no-argument Handler constructor binds to the calling thread's looper, so this
            // must run on a thread that has one.
            context.sendOrderedBroadcast(detailsIntent, null,
                    new SupportedLanguagesReceiver(new LanguageListHandler()), null, Activity.RESULT_OK, null, null);
        }
    }

    public static VoiceLanguageListener getListener() {
        return listener;
    }

    public static void setListener(VoiceLanguageListener listener) {
        VoiceSearchManager.listener = listener;
    }

    public final void startVoiceSearch() {
        if (voiceAvailable) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            String lang = dictionaryState.getCurrentDictionary().getCurrentWordLists().getFirst().code;
            // English always requests en-US; other languages use the detected locale
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang.equals("en") ? "en-US" : (String) languageMap.get(lang));
            try {
                // The recognition result comes back to the activity under request code 1.
                activity.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } else {
            // Without a recognizer, the dialog's confirm action StartVoiceAction sends the user to
            // the store listing.
            DialogHelper.showOkCancelDialog(activity,
                    activity.getString(R.string.qa_voice_hint),
                    new StartVoiceAction(this));
        }
    }

    public static boolean available;

    /**
     * Also stores the answer in the static available field; without a recognizer the answer
     * depends only on which app store this build targets.
     */
    public final boolean isLanguageSupported() {
        if (voiceAvailable) {
            String lang = dictionaryState.getCurrentDictionary().getCurrentWordLists().getFirst().code;
            available = languageMap.containsKey(lang);
        } else {
            available = AppStore.isCurrentStore(AppStore.GOOGLE);
        }
        return available;
    }
}
