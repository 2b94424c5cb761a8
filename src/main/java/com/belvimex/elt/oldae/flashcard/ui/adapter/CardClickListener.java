/*
 * Forwards a details-icon click to the adapter's callback, if one is set, passing the view's Long
 * tag, which holds the row position.
 */
package com.belvimex.elt.oldae.flashcard.ui.adapter;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
	final FCCardListAdapter adapter;
	
	CardClickListener(FCCardListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onCardClick((Long) v.getTag());
		}
	}
}
