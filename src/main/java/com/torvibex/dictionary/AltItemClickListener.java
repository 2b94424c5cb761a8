/*
 * Click listener tied to one fragment and one Product; each click buys that product through
 * AppUtils, with the fragment's actionBarActivity as host.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.Product;
import com.evrivo.core.AppUtils;

final class AltItemClickListener implements View.OnClickListener {

	final TranslationFragment fragment;
	final Product item;

	AltItemClickListener(TranslationFragment fragment, Product item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.buyProduct(fragment.actionBarActivity, item);
	}
}
