/*
 * Click listener that keeps a fragment reference and does nothing when clicked.
 */
package com.torvibex.dictionary;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final TranslationFragment fragment;

	NoOpClickListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
	}
}
