/*
 * List adapter on the demo host base that sends every item action back to the owning words
 * fragment. In demo mode on a non-tablet layout, it also adds an extended buy entry to the list
 * while it is being built.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.widget.ListView;

import com.belvimex.elt.oldae.LayoutHelper;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.DemoHost;
import com.evrivo.core.adapter.SearchEntry;

final class BuyListAdapter extends DemoHost {
	final WordsFragmentDictionary fragment;
	
	BuyListAdapter(WordsFragmentDictionary owner, Activity activity, ListView mListView, Dictionary mDictionary, SearchEntry searchEntry, DictionaryController controller, boolean showScores) {
		super(activity, mListView, mDictionary, searchEntry, controller, showScores);
		this.fragment = owner;
		// Only demo builds whose layout is not a tablet get the extra entry.
		if (LaunchApplication.isDemoMode() && !LayoutHelper.getTablet()) {
			addItem(WordItem.createExtended("buy"));
		}
	}
	
	@Override
	public final ItemActionListener getActionListener() {
		return fragment;
	}
}
