package com.torvibex.dictionary;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final TranslationFragment fragment;

	SearchClickListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.showPopup(null, null, null);
	}
}
