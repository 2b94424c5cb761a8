/*
 * Reacts to each edit of the search text. A fixed command string clears the field and opens a test
 * mode dialog. Any other text may switch the translation direction, then the search reruns and the
 * clear button is shown only while text is present.
 */
package com.torvibex.dictionary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evrivo.core.Dictionary;

final class SearchTextWatcher2 implements TextWatcher {
	final WordsFragmentDictionary fragment;
	
	SearchTextWatcher2(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void afterTextChanged(Editable enteredText) {
		String text = enteredText.toString();
		boolean consumed;
		// The command comparison ignores case.
		if (!"*#testmode#".equalsIgnoreCase(text)) {
			consumed = false;
		} else {
			fragment.searchInput.setText("");
			new TestModeDialog(fragment.activity).showDialog();
			consumed = true;
		}
		if (!consumed) {
			Dictionary dic = fragment.getDictionary();
			boolean primaryDirection;
			// Blank or whitespace-only text keeps the current direction but still searches.
			if (text.trim().length() > 0) {
				primaryDirection = dic.switchDirection(text.trim());
				if (primaryDirection) {
					fragment.switchDirectionTo(dic.getSelectedIndex());
				}
			}
			fragment.performSearch();
			fragment.clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// No-op listener
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// No-op listener
	}
}
