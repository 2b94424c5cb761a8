package com.torvibex.dictionary;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final WordsFragmentDictionary fragment;
	
	ClearSearchClickListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onClick(View view) {
		fragment.searchBox.setText("");
		if (!fragment.isSearchVisible()) {
			WordsFragmentDictionary.access$3500(fragment);
		}
	}
}
