/*
 * On click, calls callPenReaderSettings on the pen reader view's penReaderInput object.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	private PenReaderView penReaderView;

	SettingsClickListener(PenReaderView penReaderView) {
		this.penReaderView = penReaderView;
	}

	@Override
	public final void onClick(View view) {
		penReaderView.penReaderInput.callPenReaderSettings();
	}
}
