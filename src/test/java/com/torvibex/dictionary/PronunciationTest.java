/*
 * Plays the entry in row 7 of the word list twice, once from its list row and once from the
 * article opened at that row, and counts what reaches Robolectric's audio track.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/** The sound button of an entry with a sound (Haus) plays it through AudioPlayer: in the word list and in the article. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {

    @Test
    public void soundButtonsPlayTheEntrysSound() throws Exception {
        final List<String> played = new ArrayList<String>();
        // Each track write is logged as its byte count and sample rate, so one sound written in
        // one piece gives exactly one entry.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data.length + " bytes at " + format.getSampleRate()));
        Activity words = Start.launch();
        ((android.widget.ListView) words.findViewById(R.id.list)).getChildAt(7).findViewById(R.id.sound).performClick();
        Start.settle();
        assertEquals("[800 bytes at 8000]", played.toString());
        Articles.open(words, 7).translationFragment.bottomToolbar.voiceButton.performClick();
        Start.settle();
        // The played list is not cleared between the presses, so 2 means the article's voice
        // button added exactly one more write.
        assertEquals(2, played.size());
    }
}
