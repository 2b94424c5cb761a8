/*
 * Handles the keyboard's Go action in headword mode. It looks up the typed text and displays the
 * word when found. When sound is enabled, a failed lookup is retried with the other lookup flag.
 */
package com.torvibex.dictionary;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.WordItem;
import com.evrivo.search.SearchMode;

final class HeadwordEditorActionListener implements TextView.OnEditorActionListener {
	final WordsFragmentDictionary fragment;
	
	HeadwordEditorActionListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final boolean onEditorAction(TextView view, int action, KeyEvent dummy) {
		boolean consumed = false;
		String text = fragment.searchInput.getText().toString();
		// Empty text is never consumed, so the editor's default action runs.
		if (!TextUtils.isEmpty(text)) {
			if (action == EditorInfo.IME_ACTION_GO) {
				if (fragment.searchMode == SearchMode.HEADWORD) {
					WordItem item = fragment.getDictionary().getWordItem(text, -1, false);
					if (AppUtils.hasWord(item)) {
						fragment.displayWord(item, true);
					} else if (DictionaryProfile.getInstance().isSoundEnabled()) {
						// No exact match available for the word
						item = fragment.getDictionary().getWordItem(text, -1, true);
						if (AppUtils.hasWord(item)) {
							fragment.displayWord(item, true);
						}
					}
				}
				// Go is consumed in every search mode, even when nothing was displayed.
				consumed = true;
			}
		}
		return consumed;
	}
}
