/*
 * After each edit, copies the input view's shouldSkipNextUpdate answer into the pen reader view's
 * skipNextUpdate flag. The before and during hooks do nothing.
 */
package com.application.PenReaderInApp;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
	private PenReaderView penReaderView;

	InputTextWatcher(PenReaderView penReaderView) {
		this.penReaderView = penReaderView;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Without an input view, the flag keeps its previous value.
		if (penReaderView.inputView != null)
			penReaderView.skipNextUpdate = penReaderView.inputView.shouldSkipNextUpdate();
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
