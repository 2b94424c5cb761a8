/*
 * Click listener that does nothing, so clicks on its view trigger no action.
 */
package com.torvibex.dictionary;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {
	final WordsFragmentDictionary fragment;

	NoOpClickListener2(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onClick(View view) {
		// No-op click handler
	}
}
