/*
 * Moves the word list to follow the query text. Empty text goes to the first item; other text
 * becomes a scroll index. When sound is enabled, an exact word jumps straight to its index, and a
 * filtered adapter's highlight is set or cleared to track the query.
 */
package com.torvibex.dictionary;

import android.text.TextUtils;

import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.ResultCallback;
import com.evrivo.core.WordListEntry;
import com.evrivo.core.adapter.FilteredWordListAdapter;
import com.evrivo.core.adapter.WordListAdapter;

final class QueryChangeListener implements ResultCallback {
	final WordsFragmentDictionary fragment;
	
	QueryChangeListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onResult(String text) {
		boolean userInitiated;
		if (TextUtils.isEmpty(text)) {
			// For empty text, the third argument is true only when the activity has a translation
			// fragment.
			userInitiated = fragment.activity != null && fragment.activity.translationFragment != null;
			fragment.getItemAt(0, true, userInitiated);
		} else {
			int index = fragment.getDictionary().getScrollIndex(text);
			if (DictionaryProfile.getInstance().isSoundEnabled()) {
				WordListAdapter adapter = fragment.getAdapter();
				FilteredWordListAdapter filterAdapter = (adapter instanceof FilteredWordListAdapter) ? (FilteredWordListAdapter)adapter : null;
				// An exact word clears any highlight and jumps to its index; the early return
				// skips the second jump below.
				if (fragment.getDictionary().findWordIndexExact(text) != -1 && fragment.isExactWord(text)) {
					if (filterAdapter != null) {
						filterAdapter.clearSelection();
					}
					if (index >= 0) {
						fragment.getItemAt(index, true, true);
						return;
					}
				}
				if (filterAdapter != null) {
					WordListEntry entry = null;
					try {
						entry = fragment.getDictionary().searchWord(text);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int matchIndex = fragment.getDictionary().lookupWordIndex(text);
					// A listed, unstarred entry is highlighted only when the index lookup found
					// nothing for the text.
					if (entry != null && entry.listPosition != -1 && !entry.starred && matchIndex == -1) {
						filterAdapter.setSelection(entry);
					} else {
						int currentSelection = filterAdapter.getSelectionPosition();
						// Otherwise a highlight more than one row from the scroll index is
						// dropped: with selection 10, index 12 clears it but index 11 keeps it.
						if (currentSelection >= 0 && Math.abs(index - currentSelection) > 1) {
							filterAdapter.clearSelection();
						}
					}
				}
			}
			if (index >= 0) {
				fragment.getItemAt(index, true, true);
			}
		}
	}
}
