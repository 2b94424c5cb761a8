/*
 * Hides the soft keyboard as soon as the user starts dragging the list. Fling and idle states, and
 * per-frame scroll callbacks, are ignored.
 */
package com.torvibex.dictionary;

import android.widget.AbsListView;

import com.belvimex.elt.oldae.AppHelper;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final WordsFragmentDictionary fragment;
	
	ListScrollListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Not used
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a touch-driven scroll state triggers the hide.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			AppHelper.hideKeyboard(fragment.searchInput);
		}
	}
}
