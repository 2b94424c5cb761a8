/*
 * Receives client messages, checks their bundle, and routes morphology and translate queries to
 * the dictionary engine, replying through the service. handleMessage copies each message and
 * reposts it as a MessageTask, so the processing runs after the original dispatch returns.
 * ensureReady opens the engines lazily and rebuilds the TranslationSession whenever the saved
 * product changes. A paused flag and a pending list let image rendering hold work: each reply
 * calls processNextPending, and resume after capture clears the pause.
 */
package com.evrivo.core.remote;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.belvimex.elt.oldae.R;
import com.torvibex.ClickableToast;
import com.torvibex.ToastActionListener;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryLoader;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.OpenResult;
import com.evrivo.core.RegistrationState;
import com.evrivo.core.SearchSettings;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;

/**
 * Processes messages.
 */
final class RequestHandler extends Handler {

    OpenDictionaryAPIService service;

    /**
     * Null until ensureReady loads the engines, and replaced when the product changes.
     */
    DictionaryManager de;
    
    private DictionaryLoader dictionaryLoader;
    
    /**
     * The primary engine's callback; it is rebuilt together with the engines and handed to
     * TranslationHelper for each translation.
     */
    private TranslationSession translationListener;

    /**
     * Both ids are taken once when the class loads and are shared by every handler; ActionListener
     * compares against them.
     */
    static int launchAppActionId = ClickableToast.newActionId();

    static int lookElsewhereActionId = ClickableToast.newActionId();

    private boolean paused = false;

    private ArrayList pendingMessages = new ArrayList();

    private ToastActionListener callback;
    
    public RequestHandler(OpenDictionaryAPIService service) {
        this.service = service;
        this.dictionaryLoader = new DictionaryLoader(service.getApplicationContext());

        callback = new ActionListener(this);
        // Both toast actions go to one ActionListener, which tells them apart by id.
        ClickableToast.setActionListener(launchAppActionId, callback);
        ClickableToast.setActionListener(lookElsewhereActionId, callback);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The looper recycles the incoming message after handleMessage returns, so a copy is made
        // before the work is deferred.
        Message message = Message.obtain(msg);
        new Handler().post(new MessageTask(this, message));
    }
    
    private Dictionary openDictionary(Message m) {
        Dictionary d = null;
        // On success, the first dictionary is selected and set to the saved word-list index. On
        // failure, the client gets a database error and a toast offering to launch the app, and
        // null tells the caller to send nothing more.
        if (ensureReady()) {
            d = this.de.selectFirstDictionary();
            d.selectWord(DictionarySelector.getSelectedId(this.de));
        } else {
            service.sendDatabaseUnavailable(m, "Can't open database");
            ClickableToast.show(service, launchAppActionId, service.getString(R.string.odapi_no_dictionaries), null);
        }
        return d;
    }

    final boolean ensureReady() {
        if (!service.hasDictionaries) {
            service.hasDictionaries = DictionarySelector.openFirstAvailable(false);
        }
        if (service.hasDictionaries) {
            Context context = service.getApplicationContext();
            // Preferences and search settings are reloaded on every request, so a product picked
            // in the app in the meantime triggers a reopen of the engines.
            boolean productChanged = LaunchApplication.reloadFromPrefs();
            SearchSettings.load(context);
            if (de == null || productChanged) {
                // A failed open returns false and leaves the previous engines in place.
                if (dictionaryLoader.openDictionary() != OpenResult.SUCCESS) {
                    return false;
                }
                de = dictionaryLoader.getEngines();
                if (de != null) {
                    Dictionary d = de.selectFirstDictionary();
                    translationListener = new TranslationSession(context, d);
                    JNIEngine e = de.getPrimaryEngine();
                    if (e != null) {
                        e.setRegistrationMode(RegistrationState.mode - 1);
                        e.setCallback(translationListener);
                    }
                }
            }
            // A successful open that yields no engine set still reports not ready.
            return de != null;
        }
        return false;
    }

    final void processMessage(Message m) {
        // Check for the required parameters.
        if (!(m.getData() != null) || !m.getData().containsKey("query")) {
            service.sendIncorrectParameters(m,
                    "\"" + (m.getData() == null ? "data bundle" : "query") + "\" param is missed", null);
            return;
        } else if (!m.getData().containsKey("client")) {
            service.sendIncorrectParameters(m, "\"client\" param is missed", null);
            return;
        } else if (!m.getData().containsKey("value")) {
            service.sendIncorrectParameters(m, "\"value\" param is missed", null);
            return;
        }

        // Parse the query URI.
        Uri uri = null;
        try {
            uri = Uri.parse(m.getData().getString("query"));
        } catch (Exception e) {
            service.sendIncorrectParameters(m, "\"query\" param is illegal", e);
            return;
        }

        // Check version of Open Dictionary API.
        try {
            // The client param is parsed as a URI and its open_dictionary_api_version_code is
            // compared with the manifest meta-data minimum; for example, 3 against 5 sends a
            // version error naming both. A missing or non-numeric code, or missing meta-data,
            // throws and is reported as an illegal client.
            int versionCode =
                    Integer.parseInt(
                            Uri.parse(m.getData().getString("client")).getQueryParameter(
                                "open_dictionary_api_version_code"));
            int minVersionCode =
                    service.getApplicationContext().getPackageManager().getApplicationInfo(
                        service.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(
                        "open.dictionary.api.minVersionCode");
            if (versionCode < minVersionCode) {
                service.sendVersionError(m, versionCode, minVersionCode);
                return;
            }
        } catch (Exception e) {
            service.sendIncorrectParameters(m, "\"client\" param is illegal", e);
            return;
        }

        String value = null;
        try {
            // A missing or non-string value makes getString return null, so toString throws and
            // the value is reported as illegal.
            value = m.getData().getString("value").toString();
        } catch (Exception e) {
            service.sendIncorrectParameters(m, "\"value\" param is illegal", e);
            return;
        }

        // The URI host picks the API and its queryId picks the operation; a host matching neither
        // branch sends no reply.
        String authority = uri.getHost();
        String queryId = uri.getQueryParameter("queryId");
        if ("morphology".equals(authority)) { // Morphology API.
            Dictionary d = openDictionary(m);
            if (d != null) {
                try {
                    if ("morpho_base_forms".equals(queryId)) {
                        service.sendMorphology(m, d.searchWord(value));
                    } else {
                        service.sendIncorrectParameters(m, "Query id \"" + queryId +
                                "\" is unsupported", null);
                    }
                } catch (Throwable e) {
                    // An IllegalArgumentException is reported as incorrect parameters with its own
                    // text; any other Throwable becomes an internal error naming its class.
                    if (e instanceof IllegalArgumentException) {
                        service.sendIncorrectParameters(m, e.getMessage(), e);
                    } else {
                        service.sendInternalError(m, "Morphology \"" + value + "\" error ("
                                + e.getClass().getSimpleName()
                                + (e.getMessage() != null ? (": " + e.getMessage()) : "") + ")", e);
                    }
                }
            }
        } else if ("translate".equals(authority)) { // Translation API.
            Dictionary d = openDictionary(m);
            if (d != null) {
                uri.getQueryParameter("mode");
                try {
                    if ("translate_as_text".equals(queryId) || "translate_as_image".equals(queryId)) {

                        // A result is flagged only for a hit in the current direction; otherwise,
                        // label and position may point to where the word was found.
                        RemoteWordState wordListData = TranslationHelper.findTranslation(service, d, value);

                        if (wordListData.flagged) {
                            TranslationHelper helper = new TranslationHelper(service);

                            if ("translate_as_text".equals(queryId)) {
                                helper.translateAsText(m, d, this.translationListener, wordListData.wordItem, "full");
                            } else if ("translate_as_image".equals(queryId)) {
                                // A missing or non-numeric width or height throws
                                // NumberFormatException, a subclass of IllegalArgumentException,
                                // so the catch below reports incorrect parameters.
                                helper.translateAsImage(m, d, this.translationListener,
                                    wordListData.wordItem,
                                    "full", Integer.valueOf(uri.getQueryParameter("width")),
                                    Integer.valueOf(uri.getQueryParameter("height")));
                            }

                        } else {
                            // A miss is answered with an error and then a toast. With a label, the
                            // toast offers to look elsewhere and carries the result to
                            // ActionListener; without one, it shows a no-match image toast.
                            service.sendAppStateError(m, "Word not found.");
                            if (wordListData.label != null) {
                                ClickableToast.show(service, lookElsewhereActionId, service
                                        .getString(R.string.odapi_nothing_found_in_current_dir, d
                                                .getCurrentWordList().getText(
                                                        AppUtils.getCurrentLocaleId(), 2)),
                                        wordListData);
                            } else {
                                AppUtils.showImageToast(service, service.getString(R.string.no_match, value));
                            }
                        }
                    } else {
                        service.sendIncorrectParameters(m, "Query id \"" + queryId +
                                "\" is unsupported", null);
                    }
                } catch (Throwable e) {
                    if (e instanceof IllegalArgumentException) {
                        service.sendIncorrectParameters(m, e.getMessage(), e);
                    } else {
                        service.sendInternalError(m, "Translate \"" + value + "\" error ("
                                + e.getClass().getSimpleName()
                                + (e.getMessage() != null ? (": " + e.getMessage()) : "") + ")", e);
                    }
                }
            }
        }
    }
    
    final void pause() {
        // While paused, processNextPending takes nothing from the pending list.
        paused = true;
    }

    final void resume() {
        paused = false;
        processNextPending();
    }

    /**
     * Takes at most one message per call, oldest first, and only while not paused.
     */
    final void processNextPending() {
        if (!paused) {
            if (!pendingMessages.isEmpty()) {
                processMessage((Message) pendingMessages.remove(0));
            }
        }
    }

}
