/*
 * Connects a gesture source to the words fragment. Touch events go to the fragment's list. A reset
 * flips the dictionary's direction, reselects a matching word and reruns the search.
 */
package com.torvibex.dictionary;

import android.view.MotionEvent;

import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.GestureHandler;
import com.evrivo.search.input.PenReaderManager;

final class DictionaryBridge implements GestureHandler {
	final WordsFragmentDictionary fragment;
	
	DictionaryBridge(WordsFragmentDictionary wordsFragment) {
		this.fragment = wordsFragment;
	}

	@Override
	public final Dictionary getDictionary() {
		return fragment.getDictionary();
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		fragment.listView.dispatchTouchEvent(event);
	}

	@Override
	public final void reset() {
		Dictionary dictionary = fragment.getDictionary();
		// The direction is flipped first so the index lookup below runs against the new direction.
		dictionary.switchCurrentDirection();
		int langIndexFrom = dictionary.getSelectedIndex();
		int index = AppUtils.findMatchingDictionaryIndex(dictionary, langIndexFrom, null);
		// A negative index means no match was found, so the current selection stays.
		if (index >= 0) {
			dictionary.selectWord(index);
		}
		if (fragment.switchDirectionTo(dictionary.getSelectedIndex())) {
			fragment.performSearch();
			boolean recognitionAvailable = PenReaderManager.isSupported(fragment.getDictionary()) && PenReaderManager.isDownloaded(fragment.getDictionary());
			// The pen panel is dismissed when recognition is unsupported or not downloaded for the
			// dictionary now in use.
			if (!recognitionAvailable) {
				fragment.onDismiss();
			}
		}
	}
}
