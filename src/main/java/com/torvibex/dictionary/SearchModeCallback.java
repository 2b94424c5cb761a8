/*
 * Forwards a popup item pick to the search mode click listener that opened the popup.
 */
package com.torvibex.dictionary;

final class SearchModeCallback implements TramSelectionListener {
	final SearchModeClickListener owner;
	
	SearchModeCallback(SearchModeClickListener searchModeClickListener) {
		owner = searchModeClickListener;
	}

	@Override
	public final void onItemSelected(TramItem item) {
		owner.onSearchTypeSelected(item);
	}
}
