/*
 * Filtered word list adapter taking a size limit, an item text style and a small-screen flag. It
 * sends every item action to the owning words fragment.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.adapter.FilteredWordListAdapter;

final class SearchListAdapter extends FilteredWordListAdapter {
	final WordsFragmentDictionary fragment;
	
	SearchListAdapter(WordsFragmentDictionary owner, Activity activity, ListView largeListView2, Dictionary mDictionary, int largeListSizeLimit2, int itemTextStyle, boolean isSmallScreenCategory) {
		super(activity, largeListView2, mDictionary, largeListSizeLimit2, itemTextStyle, isSmallScreenCategory);
		this.fragment = owner; 
	}
	
	@Override
	public final ItemActionListener getActionListener() {
		return fragment;
	}
}
