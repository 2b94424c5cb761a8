/*
 * Holds a search mode and a query fixed at construction, so the fragment's search task starts only
 * when this runnable runs.
 */
package com.torvibex.dictionary;

import com.evrivo.search.SearchMode;

final class SearchTypeRunnable implements Runnable {
	final WordsFragmentDictionary fragment;
	final SearchMode searchType;
	final String query;
	
	SearchTypeRunnable(WordsFragmentDictionary fragment, SearchMode searchType, String query) {
		this.fragment = fragment;
		this.searchType = searchType;
		this.query = query;
	}
	
	@Override
	public final void run() {
		fragment.startSearchTask(searchType, query);
	}
}
