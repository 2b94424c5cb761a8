/*
 * Hosts the Messenger that clients bind to, and routes each incoming message to RequestHandler.
 * The send methods build reply messages whose bundle holds a "result" string and a "value"
 * payload; errors use result "error" with a title and a detail string. Every reply goes through
 * sendReply, which afterwards asks the handler for the next pending message. onCreate opens the
 * first available dictionary before any request arrives and records whether one was found.
 */
package com.evrivo.core.remote;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.evrivo.core.DisplayFonts;
import com.evrivo.core.SearchSettings;
import com.evrivo.core.WordListEntry;
import com.evrivo.morphology.BaseFormEntry;

import java.io.ByteArrayOutputStream;

/**
 * Bound service that answers Open Dictionary API requests and sends
 * the results back to the client's messenger.
 */
public class OpenDictionaryAPIService extends IntentService {

    static final String TAG = "Open Dictionary API Service";

    private Messenger messenger;
    RequestHandler requestHandler;

    public OpenDictionaryAPIService() {
        super(TAG); 
    }
    
    /**
     * Set in onCreate and retried by RequestHandler.ensureReady while false; while it stays false,
     * requests get a database-unavailable error.
     */
    boolean hasDictionaries;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns the binder of the messenger created in onCreate, which Android runs before
        // onBind.
        return messenger.getBinder();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestHandler = new RequestHandler(this);
        messenger = new Messenger(requestHandler);

        Context context = getApplicationContext();
        // Passes false, so this startup open may not update from the web.
        hasDictionaries = DictionarySelector.openFirstAvailable(false);
        SearchSettings.loadFontSize(context);
        DisplayFonts.initialize(context);
    }
    
    private void sendReply(Message input, Message output) {
        try {
            // A send failure, such as a dead client or a null replyTo, is only logged; the finally
            // step still moves on to the next pending message.
            input.replyTo.send(output);
        } catch (Exception e) {
            Log.e(TAG, "[" + getPackageName() + "] Send response error", e);
        } finally {
            requestHandler.processNextPending();
        }
    }
    
    private void sendError(Message m, String title, String message) {
        Message result = Message.obtain();
        result.getData().putString("result", "error");
        // Title and detail travel together as a two-element array under "value".
        result.getData().putStringArray("value", new String[] { title, message });
        sendReply(m, result);
    }

    final void sendVersionError(Message m, int clientVersion, int minVersion) {
        String message = "Incorrect parameters";
        // Sent as an "Incorrect parameters" error that names both the client's version code and
        // the minimum.
        String versionError =
            "Open Dictionary API of client with version \"" + clientVersion
                + "\" are not supported. Min supported version: \"" + minVersion
                + "\". Please, checkout latest version of the "
                + "Open Dictionary API library.";
        sendError(m, message, versionError);
    }

    final void sendMorphology(Message m, WordListEntry entry) {
        Message result = Message.obtain();
        result.getData().putString("result", "morphology");
        if (entry != null && entry.morphology != null && entry.morphology.length > 0) {
            BaseFormEntry[] morphology = entry.morphology;
            // Each row holds the base form followed by its forms; for example, base "go" with
            // forms {"went","gone"} gives {"go","went","gone"}. The rows are stored as a
            // Serializable 2-D array.
            String[][] tmp = new String[morphology.length][];
            for (int i = 0; i < morphology.length; i++) {
                String[] baseForms = morphology[i].forms;
                String[] opts = new String[baseForms.length + 1];
                opts[0] = morphology[i].baseForm;
                for (int j = 0; j < baseForms.length; j++) {
                    opts[j + 1] = baseForms[j];
                }
                tmp[i] = opts;
            }
            result.getData().putSerializable("value", tmp);
        } else {
            // Without morphology data, the same key holds an empty string array instead.
            String[] result_text = new String[] {};
            result.getData().putStringArray("value", result_text);;
        }
        sendReply(m, result);
    }

    final void sendDatabaseUnavailable(Message m, String dictException) {
        String message = "A database of words is not available";
        sendError(m, message, dictException);
    }

    final void sendTranslationImage(Message m, String mode,
            Bitmap output) {
        Message result = Message.obtain();
        result.getData().putString("mode", mode);
        result.getData().putString("result", "translate");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 does not change the bytes.
        output.compress(Bitmap.CompressFormat.PNG, 90, baos);
        result.getData().putByteArray("value", baos.toByteArray());
        sendReply(m, result);
    }

    final void sendTranslation(Message m, String mode, String output, String related) {
        Message result = Message.obtain();
        result.getData().putString("mode", mode);
        result.getData().putString("result", "translate");
        // The value holds the translation HTML first, then the word-list text.
        result.getData().putStringArray("value", new String[] { output, related });
        sendReply(m, result);
    }

    final void sendInternalError(Message m, String message, Throwable e) {
        // Internal and parameter errors are logged with the exception before the reply; app-state
        // errors are not logged.
        Log.e(TAG, "[" + getPackageName() + "] " + message, e);
        sendError(m, "An internal error", message);
    }

    final void sendAppStateError(Message m, String message) {
        sendError(m, "Error state of the application", message);
    }

    final void sendIncorrectParameters(Message m, String message, Throwable e) {
        Log.e(TAG, "[" + getPackageName() + "] " + message, e);
        sendError(m, "Incorrect parameters", message);
    }
}
