/*
 * Dismisses a dialog when it is cancelled, for example by the back key or a touch outside it.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final WordsFragmentDictionary fragment;
	
	DialogCancelListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
