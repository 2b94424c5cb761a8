/*
 * On click, inserts a single space character through the pen reader view's insertText.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class SpaceClickListener implements View.OnClickListener {
	private PenReaderView penReaderView;

	SpaceClickListener(PenReaderView penReaderView) {
		this.penReaderView = penReaderView;
	}

	@Override
	public final void onClick(View view) {
		this.penReaderView.insertText(" ");
	}
}
