/*
 * Switches the search mode through the search button's popup and types patterns, then compares the
 * headwords of the result list joined by spaces. choose and results are shared with
 * FullTextSearchJobsTest.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.evrivo.search.SearchMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wildcard, fuzzy and anagram search chosen in the search-type popup, from the started app on the shipped base. */
@RunWith(RobolectricTestRunner.class)
public class PatternSearchJobsTest {

    static void choose(WordsActivity activity, SearchMode mode) throws Exception {
        activity.findViewById(R.id.search).performClick();
        // The popup lists one TramItem per search type, and each item carries its SearchMode.
        ListView types = (ListView) ((WordsFragmentDictionary) activity.wordsFragment).tramPopup.getContentView().findViewById(R.id.list);
        for (int i = 0; i < types.getCount(); i++) {
            // Clicks every row whose type is the wanted mode; if no row matches, nothing is
            // clicked.
            if (((TramItem) types.getItemAtPosition(i)).type == mode) {
                types.performItemClick(null, i, i);
            }
        }
        Start.settle();
    }

    /**
     * Joins the headwords of all rows in list order, e.g. Baum Haus. It gives an empty string when
     * the list is not visible, as in the empty state.
     */
    static String results(WordsActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getCount(); i++) {
            text.append(i > 0 ? " " : "").append(WordListJobsTest.headword(list, i));
        }
        return text.toString();
    }

    @Test
    public void wildcardFuzzyAndAnagramSearch() throws Exception {
        WordsActivity activity = (WordsActivity) Start.launch();
        choose(activity, SearchMode.WILDCARD);
        WordListJobsTest.type(activity, "*e");
        // Here * stands for any run of letters, so *e keeps the headwords that end in e.
        assertEquals("Gebäude Katze Schule", results(activity));
        WordListJobsTest.type(activity, "?a*");
        // Here ? stands for one letter, so ?a* keeps the headwords whose second letter is a.
        assertEquals("Baum Haus Katze Wasser", results(activity));

        choose(activity, SearchMode.SIMILAR);
        WordListJobsTest.type(activity, "Hunt");
        // Similar-word search finds Hund for the misspelling Hunt.
        assertEquals("Hund", results(activity));

        choose(activity, SearchMode.ANAGRAM);
        WordListJobsTest.type(activity, "muBa");
        // muBa holds the letters of Baum in another order.
        assertEquals("Baum", results(activity));
    }
}
