/*
 * Scrolls the fragment's tab strip once it is laid out, reposting itself while the strip is
 * visible but still zero wide.
 */
package com.torvibex.dictionary;

import android.view.View;

final class WaitForLayoutRunnable implements Runnable {
	final WordsFragmentDictionary fragment;
	
	WaitForLayoutRunnable(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final void run() {
		if (fragment.tabScroll.getVisibility() == View.VISIBLE &&
				fragment.tabScroll.getWidth() == 0) {
			fragment.handler.post(this);
		} else {
			fragment.scrollToTab(null);
		}
	}
}
