/*
 * Handles clicks on the search-type control, hiding the keyboard first. With a single choice it
 * hides the searcht view and toggles between headword and full-text search; in demo mode it offers
 * a purchase instead of full-text. With several choices it shows a popup of them with the current
 * mode preselected.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.search.SearchMode;

import java.util.LinkedList;

final class FullTextSearchClickListener implements View.OnClickListener {
	final WordsFragmentDictionary fragment;
	final boolean singleChoice;
	final Product base;
	final LinkedList choices;
	
	FullTextSearchClickListener(WordsFragmentDictionary owner, boolean singleChoice, Product base, LinkedList choices) {
		this.fragment = owner;
		this.singleChoice = singleChoice;
		this.base = base;
		this.choices = choices;
	}
	
	@Override
	public final void onClick(View view) {
		AppHelper.hideKeyboard(fragment.searchInput);
		if (singleChoice) {
			fragment.getView().findViewById(R.id.searcht).setVisibility(View.GONE);
			if (fragment.searchMode.equals(SearchMode.HEADWORD)) {
				// Demo builds cannot switch to full-text; the dialog's neutral button runs the
				// purchase through FullTextBuyRunnable.
				if (LaunchApplication.isDemoMode()) {
					DialogHelper.showMessageWithNeutral(fragment.activity, fragment.getString(R.string.full_search_buy),
							fragment.getString(R.string.in_app_buy), new FullTextBuyRunnable(this));
				} else {
					fragment.setSearchMode(SearchMode.FULLTEXT);
				}
			} else {
				fragment.setSearchMode(SearchMode.HEADWORD);
			}
		} else {
			TramPopup popup;
			popup = new TramPopup(fragment.activity,
					(View)fragment.getView().findViewById(R.id.searchc).getParent(), fragment.searchInput);
			// The popup is kept on the fragment. The preselected item is null when no choice
			// matches the current mode.
			fragment.tramPopup = TramPopup.show(popup, new SearchTypeCallable(this).findSelectedItem(), (TramItem[])choices.toArray(new TramItem[choices.size()]),
				new SearchTypeSelectionListener(this));
		}
	}
}
