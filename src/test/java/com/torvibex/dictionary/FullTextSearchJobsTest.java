package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.PrefKey;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.StorageVolumes;
import com.evrivo.search.SearchMode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Full-text search with its tab and the spelling suggestion, for a user who bought the product and has its base. */
@RunWith(RobolectricTestRunner.class)
public class FullTextSearchJobsTest {

    @Test
    public void fullTextSearchAndSpellingSuggestion() throws Exception {
        // the test's own purchase record and a downloaded full base (the shipped base's content) of the catalog's size
        Product product = Catalog.getInstance().findProductById("de_en");
        // The base goes on the first storage volume as DEEN_1.sdc.
        File base = new File(StorageVolumes.getAllVolumes().getFirst().path, "DEEN_1.sdc");
        base.getParentFile().mkdirs();
        // Files.copy throws if the target exists, so each run needs a fresh volume.
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("demo/DEDM.sdc"), base.toPath());
        // The catalog's recorded size is set to the copy's length so the copied base matches its
        // entry.
        product.getComponent("dict").put("size", base.length());
        // commit writes at once, before the launch reads the buy state.
        PrefKey.getPrefs(RuntimeEnvironment.getApplication(), PrefKey.BuyState).edit().putString("st_de_en", "IN_APP").commit();

        WordsActivity activity = (WordsActivity) Start.launch();
        // Without full mode, choosing full-text opens the buy dialog instead, as SearchRulesTest
        // shows.
        assertTrue(LaunchApplication.isFullMode());
        PatternSearchJobsTest.choose(activity, SearchMode.FULLTEXT);

        // the words whose articles hold the query, under the tab of the direction's full-text list
        WordListJobsTest.type(activity, "Haus");
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) activity.wordsFragment;
        assertEquals(1, fragment.tabButtons.length);
        assertEquals("Volltext Deutsch-Englisch", fragment.tabButtons[0].getText().toString());
        fragment.tabButtons[0].performClick();
        Start.settle();
        assertEquals("Haus Gebäude", PatternSearchJobsTest.results(activity));

        // a word not in the base gets "did you mean"; picking the suggestion searches for it
        WordListJobsTest.type(activity, "Hause");
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertTrue(Start.visibleTexts(activity).contains(activity.getString(R.string.search_did_mean)));
        // The suggestion is expected at position 1, not 0.
        assertEquals("Haus", WordListJobsTest.headword(list, 1));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Start.settle();
        // Picking the suggestion writes it into the input box before searching.
        assertEquals("Haus", ((EditText) activity.findViewById(R.id.input)).getText().toString());
        assertEquals("Haus Gebäude", PatternSearchJobsTest.results(activity));

        // no match and no suggestion, or empty input: the empty state without the demo's buy offer
        for (String query : new String[] {"zzzz", ""}) {
            WordListJobsTest.type(activity, query);
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyc).getVisibility());
            // The buy offer stays hidden because the product counts as bought.
            assertEquals(View.GONE, activity.findViewById(R.id.buyc).getVisibility());
        }
    }
}
