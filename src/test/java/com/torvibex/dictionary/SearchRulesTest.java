package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.evrivo.search.SearchMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the list and search jobs rest on: no match, empty input, clear, auto direction, wildcards, demo limits, quick typing. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Test
    public void searchRulesAndEmptyStates() throws Exception {
        WordsActivity activity = (WordsActivity) Start.launch();
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) activity.wordsFragment;
        ListView list = (ListView) activity.findViewById(R.id.list);
        EditText input = (EditText) activity.findViewById(R.id.input);

        // a headword past the list's end goes to its last word; the clear button empties the box and goes back to the top
        WordListJobsTest.type(activity, "zzz");
        // zzz sorts after every headword, so the selection falls on the last, Wasser.
        assertEquals("Wasser", WordListJobsTest.headword(list, list.getSelectedItemPosition()));
        activity.findViewById(R.id.clear).performClick();
        Start.settle();
        assertEquals("", input.getText().toString());
        assertEquals(0, list.getSelectedItemPosition());
        // The clear button hides once the box is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());

        // a word found only in the other direction switches to it
        WordListJobsTest.type(activity, "house");
        // house is missing from the German list, so the English one shows, starting at apple.
        assertEquals("apple", WordListJobsTest.headword(list, 0));
        WordListJobsTest.type(activity, "gehen");
        // gehen switches back to the German list, whose first row is Apfel.
        assertEquals("Apfel", WordListJobsTest.headword(list, 0));

        // a wildcard typed in headword mode runs the wildcard search; clearing shows the whole list again
        WordListJobsTest.type(activity, "Ha*");
        // The wildcard search lists only Haus, not the nearest-headword position.
        assertEquals("Haus", PatternSearchJobsTest.results(activity));
        WordListJobsTest.type(activity, "");
        // Empty input brings back all 12 rows.
        assertEquals(12, list.getCount());

        // the demo offers full-text search only for sale: a buy dialog, the mode stays
        PatternSearchJobsTest.choose(activity, SearchMode.FULLTEXT);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.full_search_buy), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        // Dismissing the buy dialog leaves headword mode in force.
        assertEquals(SearchMode.HEADWORD, fragment.searchMode);

        // a query typed before the last one ran is dropped; no match and empty input show the empty state
        PatternSearchJobsTest.choose(activity, SearchMode.WILDCARD);
        // No settle between the two texts: only H* may show; had *e run last, the list would read
        // "Gebäude Katze Schule".
        input.setText("*e");
        input.setText("H*");
        Start.settle();
        assertEquals("Haus Hund", PatternSearchJobsTest.results(activity));
        for (String query : new String[] {"qq*", ""}) {
            WordListJobsTest.type(activity, query);
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyc).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.buyc).getVisibility());
            // The progress indicator is hidden too, so no search is left running.
            assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        }
    }
}
