/*
 * Starts the in-app purchase of the product held by the click listener behind the selection
 * listener.
 */
package com.torvibex.dictionary;

import com.evrivo.core.AppUtils;

final class SearchBuyRunnable implements Runnable {
	final SearchTypeSelectionListener parent;
	
	SearchBuyRunnable(SearchTypeSelectionListener parent2) {
		this.parent = parent2;
	}

	@Override
	public final void run() {
		AppUtils.buyProduct(parent.parent.fragment.activity, parent.parent.base);
	}
}
