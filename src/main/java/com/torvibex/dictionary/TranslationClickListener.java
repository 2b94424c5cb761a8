/*
 * Starts a purchase restore through AppUtils for the fragment's actionBarActivity when clicked.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.core.AppUtils;

final class TranslationClickListener implements View.OnClickListener {

	final TranslationFragment fragment;

	TranslationClickListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.restorePurchases(fragment.actionBarActivity);
	}
}
