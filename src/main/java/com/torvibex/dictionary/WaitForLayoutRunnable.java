package com.torvibex.dictionary;

import android.view.View;

final class WaitForLayoutRunnable implements Runnable {
	final WordsFragmentDictionary fragment;
	
	WaitForLayoutRunnable(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void run() {
		if (fragment.waitView.getVisibility() == View.VISIBLE &&
				fragment.waitView.getWidth() == 0) {
			fragment.handler.post(this);
		} else {
			WordsFragmentDictionary.access$2700(fragment, null);
		}
	}
}
