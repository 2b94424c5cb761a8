/*
 * Handles a tab tap: records the tab's list name as the active full-text list, then scrolls to the
 * tab if it is already active or selects it otherwise.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.core.SearchSettings;
import com.evrivo.widget.TabButton;

final class TabClickListener implements View.OnClickListener {
	final WordsFragmentDictionary fragment;
	
	TabClickListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onClick(View child) {
		SearchSettings.setActiveFtsListName(((TabButton)child).getListName());
		if (((TabButton)child).isActive()) {
			fragment.scrollToTab((TabButton)child);
		} else {
			fragment.selectTab(child);
		}
	}
}
