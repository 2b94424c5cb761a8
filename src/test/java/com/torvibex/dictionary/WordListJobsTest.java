package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.evrivo.core.WordItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browse the word list, type-ahead lookup, switch the direction: from the started app on the shipped base. */
@RunWith(RobolectricTestRunner.class)
public class WordListJobsTest {

    /**
     * Rows are expected to hold WordItem; another item type throws ClassCastException.
     */
    static String headword(ListView list, int position) {
        return ((WordItem) list.getItemAtPosition(position)).getHeadword();
    }

    /**
     * Settling runs the search; drawing lays out the rows so visible texts match them.
     */
    static void type(WordsActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.input)).setText(text);
        Start.settle();
        Start.draw(activity);
    }

    @Test
    public void browseLookupAndSwitchDirection() throws Exception {
        WordsActivity activity = (WordsActivity) Start.launch();
        ListView list = (ListView) activity.findViewById(R.id.list);

        // the whole German list in the engine's order; scrolling down shows its end
        assertEquals(12, list.getCount());
        // Position 4 of the engine's order is Gebäude.
        assertEquals("Gebäude", headword(list, 4));
        // 11 is the last position of the 12.
        list.setSelection(11);
        Start.settle();
        Start.draw(activity);
        assertTrue(Start.visibleTexts(activity).contains("Wasser"));
        // Apfel, the first row, is scrolled off, so the screen shows fewer than 12 rows.
        assertFalse(Start.visibleTexts(activity).contains("Apfel"));

        // typing moves the list to the nearest headword, ignoring case and umlauts
        type(activity, "hun");
        assertEquals("Hund", headword(list, list.getSelectedItemPosition()));
        type(activity, "gross");
        // gross finds groß.
        assertEquals("groß", headword(list, list.getSelectedItemPosition()));

        // the direction menu item shows the English list, a second press the German one again
        type(activity, "");
        shadowOf(activity).clickMenuItem(R.id.direction);
        Start.settle();
        assertEquals("apple", headword(list, 0));
        // The English list also has 12 rows.
        assertEquals(12, list.getCount());
        type(activity, "tre");
        assertEquals("tree", headword(list, list.getSelectedItemPosition()));
        shadowOf(activity).clickMenuItem(R.id.direction);
        Start.settle();
        assertEquals("Apfel", headword(list, 0));
    }
}
