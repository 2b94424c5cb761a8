package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.Base;
import com.evrivo.core.AppUtils;

final class ItemClickListener implements View.OnClickListener {

	final TranslationFragment fragment;
	final Base item;

	ItemClickListener(TranslationFragment fragment, Base item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.buyProduct(fragment.actionBarActivity, item);
	}
}
