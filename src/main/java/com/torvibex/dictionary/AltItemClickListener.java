package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.Product2;
import com.evrivo.core.AppUtils;

final class AltItemClickListener implements View.OnClickListener {

	final TranslationFragment fragment;
	final Product2 item;

	AltItemClickListener(TranslationFragment fragment, Product2 item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.buyProduct(fragment.actionBarActivity, item);
	}
}
