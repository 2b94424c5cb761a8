/*
 * Binds the service with the sibling test's bind and sends each malformed or unanswerable request
 * through its ask helper. Each reply's "value" is compared with a two-string error array. The
 * static field service is set inside the test before either assertError overload uses it. The
 * first request is sent before the purchase is restored, so its error is about the database; all
 * later requests are sent after it.
 */
package com.evrivo.core.remote;

import static com.evrivo.core.remote.OpenDictionaryAPIServiceTest.CLIENT;
import static com.evrivo.core.remote.OpenDictionaryAPIServiceTest.ask;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Messenger;

import com.belvimex.elt.oldae.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service answers a request for an unbought dictionary, a missing or wrong parameter and an unknown word with an error. */
@RunWith(RobolectricTestRunner.class)
public class OpenDictionaryAPIServiceRulesTest {

    /**
     * Uses the sibling test's CLIENT, which declares version code 1.
     */
    static void assertError(String[] expected, String query, String value) throws Exception {
        assertError(expected, CLIENT, query, value);
    }

    /**
     * ask leaves a null client, query or value out of the request bundle; that is how a missing
     * parameter is produced.
     */
    static void assertError(String[] expected, String client, String query, String value) throws Exception {
        assertArrayEquals(expected, ask(service, client, query, value).getStringArray("value"));
    }

    static Messenger service;

    @Test
    public void refusesWhatItCannotAnswer() throws Exception {
        Activity words = Steps.launchWithFullBase();
        service = OpenDictionaryAPIServiceTest.bind();
        String text = "odapi://translate?queryId=translate_as_text";
        assertError(new String[] {"A database of words is not available", "Can't open database"}, text, "Haus");

        Steps.restorePurchase(words);
        assertError(new String[] {"Incorrect parameters", "\"query\" param is missed"}, null, "Haus");
        assertError(new String[] {"Incorrect parameters", "\"client\" param is missed"}, null, text, "Haus");
        assertError(new String[] {"Incorrect parameters", "\"value\" param is missed"}, text, null);
        // For version code 0 only the second string is checked, and only for a substring.
        String[] old = ask(service, "odapi://client?open_dictionary_api_version_code=0", text, "Haus").getStringArray("value");
        assertTrue(old[1], old[1].contains("version \"0\" are not supported"));
        assertError(new String[] {"Incorrect parameters", "Query id \"translate_as_sound\" is unsupported"},
                "odapi://translate?queryId=translate_as_sound", "Haus");
        // "Xylophon" is expected to be absent from the dictionary, so the lookup itself fails.
        assertError(new String[] {"Error state of the application", "Word not found."}, text, "Xylophon");
        // width=0 is sent with a valid height, so only the width bound is tested.
        assertError(new String[] {"Incorrect parameters", "\"width\" param must be greater 0"},
                "odapi://translate?queryId=translate_as_image&width=0&height=200", "Haus");
    }
}
