/*
 * Sends forward-button clicks to NavigationListener2.onForward; NavigationBarHolder attaches one
 * to its forward image.
 */
package com.torvibex.dictionary;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	final NavigationBarHolder bar;
	final NavigationListener2 listener;

	ForwardClickListener(NavigationBarHolder bar,
			NavigationListener2 listener) {
		this.bar = bar;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		listener.onForward();
	}
}
