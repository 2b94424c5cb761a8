/*
 * Click listener that ignores clicks; its constructor argument is not stored.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener(PenReaderView penReaderView) {
	}

	@Override
	public final void onClick(View view) {
	}
}
