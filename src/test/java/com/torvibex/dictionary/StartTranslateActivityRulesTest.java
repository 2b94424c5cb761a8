/*
 * Checks how StartTranslateActivity ends for four requests sent through request, which builds the
 * intent and takes the activity only as far through its lifecycle as onCreate allows. The first
 * request runs on the full base before Steps.restorePurchase. The next two run after it, one with
 * no extras and one with the value "?!". The last asks for a word the base does not hold.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Open Dictionary API screen ends without a bought dictionary, without its extras or without a word, and says so for a word the base lacks. */
@RunWith(RobolectricTestRunner.class)
public class StartTranslateActivityRulesTest {

    static Activity request(Activity from, String value) throws Exception {
        Intent intent = new Intent(from, StartTranslateActivity.class);
        // A null value leaves out all three extras, client and query as well, so the screen gets a
        // bare intent.
        if (value != null)
            intent.putExtra("client", "odapi://client?open_dictionary_api_version_code=1").putExtra("query", "translate").putExtra("value", value);
        // as on a device, an activity finished in onCreate is neither started nor resumed
        ActivityController<StartTranslateActivity> screen = Robolectric.buildActivity(StartTranslateActivity.class, intent).create();
        if (!screen.get().isFinishing())
            screen.start().postCreate(null).resume().visible();
        Start.settle();
        return screen.get();
    }

    @Test
    public void endsOrSaysSoWhereThereIsNothingToShow() throws Exception {
        Activity words = Steps.launchWithFullBase();
        Activity screen = request(words, "Katze");
        assertTrue(screen.isFinishing());
        assertEquals(11, shadowOf(screen).getResultCode());

        Steps.restorePurchase(words);
        screen = request(words, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Here the extras are present but the value is only punctuation, and the screen still ends
        // as cancelled, just as it does with no extras.
        screen = request(words, "?!");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // Finishing is not checked here; the test only requires result 14 to be set and the
        // no_match text, filled in with the word, to be on screen.
        screen = request(words, "Xylophon");
        assertEquals(14, shadowOf(screen).getResultCode());
        assertTrue(Start.visibleTexts(screen).contains(screen.getString(R.string.no_match, "Xylophon")));
    }
}
