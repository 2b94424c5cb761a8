/*
 * Paged word list adapter, taking a limit and a page size, that reports every item action to the
 * owning words fragment.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.adapter.WordListAdapter2;

final class ResultListAdapter extends WordListAdapter2 {
	final WordsFragmentDictionary fragment;
	
	ResultListAdapter(WordsFragmentDictionary owner, Activity activity, ListView listView, Dictionary mDictionary, int limit, int pageSize2) {
		super(activity, listView, mDictionary, limit, pageSize2);
		this.fragment = owner;
	}
	
	@Override
	public final ItemActionListener getActionListener() {
		return fragment;
	}
}
