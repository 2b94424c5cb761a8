/*
 * Hides the soft keyboard of the owning fragment's search field when the done callback fires.
 */
package com.torvibex.dictionary;

import com.belvimex.elt.oldae.DoneCallback;
import com.belvimex.elt.oldae.AppHelper;

final class ActionCallback implements DoneCallback {
	final WordsFragmentDictionary fragment;
	
	ActionCallback(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onDone() {
		AppHelper.hideKeyboard(fragment.searchInput);
	}
}
