/*
 * Handles taps in the thesaurus list in three ways. In headword mode with a spelling-search
 * display, it copies the headword into the search box. A selected item is prepared and opened as a
 * folder. Anything else is displayed and fetched by position.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.belvimex.elt.oldae.EditTextUtils;
import com.evrivo.core.SearchType;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.WordListAdapter;
import com.evrivo.search.SearchMode;

final class ThesaurusItemClickListener implements AdapterView.OnItemClickListener {
    final WordsFragmentThesaurus thesaurus;

    ThesaurusItemClickListener(WordsFragmentThesaurus thesaurus) {
        this.thesaurus = thesaurus;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
        WordListAdapter wordlistadapter;
        // The adapter stays null unless it is a WordListAdapter, and null rules out the first
        // branch.
        if (thesaurus.listView.getAdapter() instanceof WordListAdapter)
            wordlistadapter = (WordListAdapter) thesaurus.listView.getAdapter();
        else
            wordlistadapter = null;
        WordItem worditem = (WordItem) adapterview.getAdapter().getItem(position);
        if (worditem != null && thesaurus.searchMode == SearchMode.HEADWORD && wordlistadapter != null && SearchType.SpellingSearch.equals(wordlistadapter.getDisplayMode())) {
            EditTextUtils.setText(thesaurus.searchInput, worditem.getHeadword());
        } else if (worditem != null && worditem.isSelected()) {
            thesaurus.prepareWordItem(worditem);
            // When the page already has a folder path, the item's bookmark flag is cleared before
            // the folder opens.
            if (thesaurus.pageState.hasPath())
                worditem.setBookmarked(false);
            WordsFragmentThesaurus.openFolder(thesaurus, worditem);
        } else {
            // A null item also reaches this branch, because both branches above need a non-null
            // item.
            thesaurus.displayWord(worditem, true);
            thesaurus.getItemAt(position, false, false);
        }
    }
}
