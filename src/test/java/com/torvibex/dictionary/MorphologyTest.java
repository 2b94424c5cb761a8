/*
 * Types the inflected form Häuser and opens the list row that shows it. The article must show das
 * Haus, and the forms button must start a TranslationMorphoActivity that lists the inflected
 * forms. row scans only the rows currently laid out as children and turns a child index into a
 * list position.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A typed inflected form (Häuser) offers its base form, which opens the headword Haus; its forms screen shows the forms. */
@RunWith(RobolectricTestRunner.class)
public class MorphologyTest {

    /** The list position of the row showing {@code text}, or -1. */
    static int row(ListView list, String text) {
        // Child i sits at list position getFirstVisiblePosition() + i; for example, child 2 under
        // first visible position 3 is position 5. Rows that are not laid out are never found, so
        // the result is -1.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString()))
                return list.getFirstVisiblePosition() + i;
        return -1;
    }

    @Test
    public void inflectedFormLeadsToHeadwordAndItsForms() throws Exception {
        Activity words = Start.launch();
        ((WordsFragmentDictionary) ((WordsActivity) words).wordsFragment).searchInput.setText("Häuser");
        Start.settle();
        ListView list = (ListView) words.findViewById(R.id.list);
        // tap subtracts the first visible position again to reach the same child.
        TranslationActivity t = (TranslationActivity) Articles.tap(words, list, row(list, "Häuser"));
        Articles.loaded(Articles.web(t));
        assertTrue(Articles.text(Articles.web(t)).contains("das Haus"));
        // The forms button starts a separate screen, which Steps.next picks up after the settle.
        t.translationFragment.bottomToolbar.morphoButton.performClick();
        Start.settle();
        Activity forms = Steps.next(t);
        assertTrue(forms instanceof TranslationMorphoActivity);
        assertTrue(Articles.text((WebView) forms.findViewById(R.id.web)).contains("Häuser, Häusern"));
    }
}
