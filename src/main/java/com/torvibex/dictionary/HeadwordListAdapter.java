/*
 * Demo-host list adapter built from a given list of entries, with no extra setup of its own.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.adapter.DemoHost;

import java.util.List;

final class HeadwordListAdapter extends DemoHost {
	final WordsFragmentDictionary fragment;
	
	HeadwordListAdapter(WordsFragmentDictionary owner, Activity activity, ListView mListView, Dictionary mDictionary, List entries, DictionaryController controller, boolean demo) {
		super(activity, mListView, mDictionary, entries, controller, demo);
		this.fragment = owner;
	}
	
	/**
	 * Returning the fragment makes it the listener for every row action from this adapter.
	 */
	@Override
	public final ItemActionListener getActionListener() {
		return fragment;
	}
}
