/*
 * Sends back-button clicks to NavigationListener2.onBack; NavigationBarHolder attaches one to its
 * back image.
 */
package com.torvibex.dictionary;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final NavigationBarHolder bar;
	final NavigationListener2 listener;

	BackClickListener(NavigationBarHolder bar,
			NavigationListener2 listener) {
		this.bar = bar;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		listener.onBack();
	}
}
