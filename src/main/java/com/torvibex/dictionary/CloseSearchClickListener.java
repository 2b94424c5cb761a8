/*
 * Hides the given search bar when clicked; TabletToolbarHolder attaches it to the search bar's
 * active view.
 */
package com.torvibex.dictionary;

import android.view.View;

final class CloseSearchClickListener implements View.OnClickListener {
	final SearchBar searchBar;

	CloseSearchClickListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void onClick(View view) {
		searchBar.setSearchVisible(false);
	}
}
