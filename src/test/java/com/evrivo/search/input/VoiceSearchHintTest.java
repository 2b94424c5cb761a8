/*
 * Checks voice input when no activity can handle speech recognition. The test launches the word
 * screen, opens the input-method popup and picks its first row. It then expects that nothing was
 * started for a result and that an alert with the voice hint is shown instead. Pressing the
 * alert's positive button must start an activity whose data is the store page of the recogniser
 * package.
 */
package com.evrivo.search.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Without a speech recogniser, voice input (offered in the Google store build) shows the hint to get one. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchHintTest {

    @Test
    public void withoutRecogniserTheHintLeadsToTheStore() throws Exception {
        Activity activity = Start.launch();
        activity.findViewById(R.id.method).performClick();
        Start.settle();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        // By default Robolectric's package manager resolves no recognizer, so a null here means
        // the app did not try to start one.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.qa_voice_hint),
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://market.android.com/details?id=com.google.android.voicesearch.x",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
