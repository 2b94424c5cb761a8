/*
 * Pen reader panel for the words fragment, built with space and arrow-down drawables. It tells the
 * fragment to refresh its input method icon whenever the panel's visibility changes.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.view.View;

import com.application.PenReaderInApp.PenReaderView;
import com.cyrilor.PenNative.IPenreaderInput;
import com.belvimex.elt.oldae.R;

final class PenReaderOverlay extends PenReaderView {
	final WordsFragmentDictionary fragment;
	
	PenReaderOverlay(WordsFragmentDictionary wordsFragment, Context context, IPenreaderInput penInput, String recognizerCode) {
		super(context, penInput, null, true, recognizerCode, true, R.drawable.sym_keyboard_space, R.drawable.arrow_down_float);
		this.fragment = wordsFragment;
	}
	
	@Override
	protected final void dispatchVisibilityChanged(View view, int visibility) {
		// Base handling runs first, so the fragment sees the new visibility when it updates the
		// icon.
		super.dispatchVisibilityChanged(view, visibility);
		fragment.updateMethodIcon();
	}
}
