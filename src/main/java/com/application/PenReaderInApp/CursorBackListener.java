/*
 * On click, moves the external edit text's cursor one character left, collapsing any selection to
 * that point. It stops at position 0.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class CursorBackListener implements View.OnClickListener {
	private PenReaderView penReaderView;

	CursorBackListener(PenReaderView penReaderView) {
		this.penReaderView = penReaderView;
	}

	@Override
	public final void onClick(View view) {
		int selectionStart;
		
		selectionStart = this.penReaderView.externalEditText.getSelectionStart();
		this.penReaderView.externalEditText.setSelection(selectionStart > 0 ? selectionStart - 1 : 0);
	}
}
