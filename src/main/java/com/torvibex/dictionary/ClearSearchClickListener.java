/*
 * On click, empties the search field and reopens the soft keyboard unless the pen reader panel is
 * showing in its place.
 */
package com.torvibex.dictionary;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final WordsFragmentDictionary fragment;
	
	ClearSearchClickListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onClick(View view) {
		fragment.searchInput.setText("");
		if (!fragment.isPenReaderShowing()) {
			fragment.showKeyboard();
		}
	}
}
