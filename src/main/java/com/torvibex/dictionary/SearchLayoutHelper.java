/*
 * Resizes a search bar's container in the action bar: open and embedded fills the width, open and
 * not embedded is fixed at 365 dp, and closed wraps its content; each case sets the container
 * again as the right-aligned custom view.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

final class SearchLayoutHelper {
	static void applySearchWidth(SearchBar searchBar, boolean open) {
		if (open) {
			if (searchBar.embedded) {
				searchBar.activity
						.getSupportActionBar()
						.setCustomView(
								searchBar.container,
								new ActionBar.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT,
										Gravity.RIGHT));
			} else {
				// applyDimension scales by display density and the int cast truncates, e.g. 365 dp
				// at density 1.5 gives 547.5, set as 547 px.
				searchBar.activity
						.getSupportActionBar()
						.setCustomView(
								searchBar.container,
								new ActionBar.LayoutParams(
										(int) TypedValue
												.applyDimension(
														TypedValue.COMPLEX_UNIT_DIP,
														365f, searchBar.activity
																.getResources()
																.getDisplayMetrics()),
										ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			}
		} else {
			// Wrap content on close lets the container shrink back to the search button.
			searchBar.activity
					.getSupportActionBar()
					.setCustomView(
							searchBar.container,
							new ActionBar.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.MATCH_PARENT,
									Gravity.RIGHT));
		}
	}
}
