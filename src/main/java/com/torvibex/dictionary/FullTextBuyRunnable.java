/*
 * Starts the in-app purchase of the click listener's product, run from the buy button of the
 * full-text dialog.
 */
package com.torvibex.dictionary;

import com.evrivo.core.AppUtils;

final class FullTextBuyRunnable implements Runnable {
	final FullTextSearchClickListener parent;
	
	FullTextBuyRunnable(FullTextSearchClickListener parent2) {
		this.parent = parent2;
	}
	
	@Override
	public final void run() {
		AppUtils.buyProduct(parent.fragment.activity, parent.base);
	}
}
