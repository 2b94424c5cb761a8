/*
 * Drives voice input with a recognizer registered in the package manager. speak opens the
 * input-method popup, picks its first row and returns the intent the activity started for a
 * result. answer feeds that intent back as RESULT_OK with the recognised words. The test checks
 * that a single word goes into the search box and selects its row, and that several words open a
 * choice dialog whose picked item replaces the input. It also checks the language tag the request
 * carries in each direction, where the supported tags come from a registered broadcast receiver.
 */
package com.evrivo.search.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** With a speech recogniser on the device, voice input sends the recognizer intent and its words drive the search. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchManagerTest {

    /**
     * Returns the started request so answer can deliver a result to that same intent. If nothing
     * was started for a result, reading intent raises NullPointerException.
     */
    static Intent speak(Activity activity) throws Exception {
        activity.findViewById(R.id.method).performClick();
        Start.settle();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list))
                .performItemClick(null, 0, 0);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Puts the words into EXTRA_RESULTS in the order given, then settles so that the activity's
     * handling and the search it starts both finish.
     */
    static void answer(Activity activity, Intent request, String... words) throws Exception {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words))));
        Start.settle();
    }

    @Test
    public void recognisedWordsDriveTheSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "com.example.speech.Recognize";
        // Without this resolve entry the app takes the no-recogniser path that VoiceSearchHintTest
        // covers.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        // Answers the language-details broadcast by putting the supported tags into its result
        // extras. getResultExtras(true) creates the bundle if the broadcast carried none.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
                        new ArrayList<>(Arrays.asList("de-DE", "en-GB")));
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));

        Activity activity = Start.launch();
        EditText box = (EditText) activity.findViewById(R.id.input);
        ListView list = (ListView) activity.findViewById(R.id.list);

        Intent request = speak(activity);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // In the starting direction the request asks for de-DE, the first of the two tags the
        // receiver returned.
        assertEquals("de-DE", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // A single word needs no choice: it goes straight into the box, and the list selects the
        // matching row.
        answer(activity, request, "Hund");
        assertEquals("Hund", box.getText().toString());
        assertEquals("Hund", ((TextView) list.getSelectedView().findViewById(R.id.text)).getText().toString());

        request = speak(activity);
        // With two words the app asks which one was meant instead of filling the box.
        answer(activity, request, "Kasse", "Katze");
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getCount());
        // Picks position 1, Katze. The box changes once the main looper runs, but the list
        // selection only changes after a further settle.
        choice.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Katze", box.getText().toString());
        Start.settle();
        assertEquals("Katze", ((TextView) list.getSelectedView().findViewById(R.id.text)).getText().toString());

        // English is always asked for as en-US
        shadowOf(activity).clickMenuItem(R.id.direction);
        // Switching the direction changes the language that the next request asks for.
        Start.settle();
        assertEquals("en-US", speak(activity).getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }
}
