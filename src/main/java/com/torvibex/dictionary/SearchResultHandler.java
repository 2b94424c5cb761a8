/*
 * Callbacks for one search task on a dictionary. On start it cancels pending work, then either
 * shows the found words in a fresh adapter at the first item, or resets the search and shows the
 * empty state. A failure code takes the same reset path.
 */
package com.torvibex.dictionary;

import com.evrivo.core.Dictionary;
import com.evrivo.core.SearchTask;
import com.evrivo.search.SearchMode;

final class SearchResultHandler extends SearchTask {
	final WordsFragmentDictionary fragment;
	final Dictionary dictionary;
	
	SearchResultHandler(WordsFragmentDictionary wordsFragment, SearchMode searchType2, int searchId2, String searchText2, Dictionary dictionary) {
		super(searchType2, searchId2, searchText2);
		this.fragment = wordsFragment;
		this.dictionary = dictionary;
	}

	@Override
	public final void onStart() {
		fragment.cancelPending();
		int foundWordCount = dictionary.getNumberOfWords();
		if (foundWordCount > 0) {
			fragment.listView.setAdapter(fragment.createAdapter(dictionary));
			fragment.showResultList();
			fragment.getItemAt(0, true, true);
		} else {
			dictionary.resetSearch();
			fragment.showEmptyState(query);
		}
	}

	@Override
	public final void onResult(int resultCode) {
		// The failure is only logged, with the mode key and code in the message; nothing is
		// thrown.
		new Exception(new StringBuilder("'").append(mode.key).append("' search failure, code: ").append(resultCode).toString()).printStackTrace();
		fragment.cancelPending();
		dictionary.resetSearch();
		fragment.showEmptyState(query);
	}
}
