/*
 * Sends StartTranslateActivity the client, query and value extras another app would send, after
 * Steps.restorePurchase. It then checks that the screen stays open, sets result 10 and renders an
 * article page holding the headword and its translation.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app starts the Open Dictionary API screen with client/query/value and the article is shown. */
@RunWith(RobolectricTestRunner.class)
public class StartTranslateActivityTest {

    @Test
    public void showsTheArticleOfTheRequestedWord() throws Exception {
        Activity words = Steps.launchWithFullBase();
        Steps.restorePurchase(words);
        Intent request = new Intent(words, StartTranslateActivity.class).putExtra("client", "odapi://client?open_dictionary_api_version_code=1")
                .putExtra("query", "translate").putExtra("value", "Katze");
        // setup() runs the whole lifecycle at once; this is unlike the rules test, which stops
        // after create when the screen finishes there.
        Activity screen = Robolectric.buildActivity(StartTranslateActivity.class, request).setup().get();
        Start.settle();
        assertFalse(screen.isFinishing());
        assertEquals(10, shadowOf(screen).getResultCode());
        String page = Steps.page(screen);
        // The page is the assertion message, so a failure shows what was rendered; the > and <
        // match each word only as the whole text between two tags.
        assertTrue(page, page.contains(">Katze<") && page.contains(">cat<"));
    }
}
