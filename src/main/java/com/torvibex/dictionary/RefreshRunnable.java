/*
 * Shows the owning fragment's soft keyboard when run.
 */
package com.torvibex.dictionary;

final class RefreshRunnable implements Runnable {
	final WordsFragmentDictionary fragment;
	
	RefreshRunnable(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void run() {
		fragment.showKeyboard();
	}
}
