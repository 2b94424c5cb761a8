/*
 * Opens the fragment's popup through the static displayPopup, passing null for all three extra
 * arguments.
 */
package com.torvibex.dictionary;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final TranslationFragment fragment;

	SearchClickListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		TranslationFragment.displayPopup(fragment, null, null, null);
	}
}
