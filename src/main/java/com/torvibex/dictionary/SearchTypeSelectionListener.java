/*
 * Applies a search mode picked from the search-type popup. Headword, wildcard, similar and anagram
 * are set directly. Full-text is also set, unless the build is in demo mode and allowsPromiseFts
 * holds for the product; then a buy dialog is shown instead.
 */
package com.torvibex.dictionary;

import com.belvimex.elt.oldae.ProductSetting;
import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.search.SearchMode;

final class SearchTypeSelectionListener implements TramSelectionListener {
	final FullTextSearchClickListener parent;
	
	SearchTypeSelectionListener(FullTextSearchClickListener parent2) {
		this.parent = parent2;
	}
	
	@Override
	public final void onItemSelected(TramItem item) {
		SearchMode mode = (SearchMode)item.type;
		// Modes not listed here, such as voice, are ignored.
		switch (mode) {
		case HEADWORD:
			parent.fragment.setSearchMode(mode);
			break;
		case FULLTEXT:
			if (LaunchApplication.isDemoMode() && ProductSetting.allowsPromiseFts(parent.base)) {
				DialogHelper.showMessageWithNeutral(parent.fragment.activity, parent.fragment.getString(R.string.full_search_buy),
						parent.fragment.getString(R.string.in_app_buy), new SearchBuyRunnable(this));
			} else {
				parent.fragment.setSearchMode(mode);
			}
			break;
		case WILDCARD:
		case SIMILAR:
		case ANAGRAM:
			parent.fragment.setSearchMode(mode);
			break;
		}
	}
}
