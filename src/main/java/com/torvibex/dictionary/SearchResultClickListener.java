/*
 * Handles taps on result rows. In split-layout full-text search with a wildcard query, or in
 * headword spelling search, the tapped headword replaces the search text. Otherwise the word is
 * displayed, and the list moves to the tapped row unless didMean was set.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.belvimex.elt.oldae.EditTextUtils;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.SearchType;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.WordListAdapter;
import com.evrivo.search.SearchMode;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final WordsFragmentDictionary fragment;
	
	SearchResultClickListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Null when the list's adapter is not a WordListAdapter, which rules out the spelling
		// branch.
		WordListAdapter adapter = (fragment.listView.getAdapter() instanceof WordListAdapter) ? 
				(WordListAdapter)fragment.listView.getAdapter() : null;
		WordItem item = (WordItem)parent.getAdapter().getItem(position);
		if (SearchMode.FULLTEXT == fragment.searchMode && DictionaryProfile.getInstance().isSplitLayout() && AppUtils.containsWildcard(fragment.searchInput.getText().toString().trim()) && item != null) {
			EditTextUtils.setTextAndCursorEnd(fragment.searchInput, item.getHeadword());
		} else if (item != null && fragment.searchMode == SearchMode.HEADWORD && adapter != null &&
				SearchType.SpellingSearch.equals(adapter.getDisplayMode())) {
			EditTextUtils.setTextAndCursorEnd(fragment.searchInput, item.getHeadword());
		} else {
			// The flag is read before displayWord runs, so that call cannot change this decision.
			boolean needScroll = !fragment.didMean;
			fragment.displayWord(item, true);
			if (needScroll) {
				fragment.getItemAt(position, false, false);
			}
		}
	}
}
