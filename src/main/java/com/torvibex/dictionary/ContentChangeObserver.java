/*
 * Content observer whose callbacks run on the supplied Handler and record whether a refresh is
 * owed.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
	final TranslationFragment fragment;

	ContentChangeObserver(TranslationFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// An idle fragment clears the flag, so a change seen while busy followed by one seen while
		// idle ends with false.
		fragment.refreshPending = !fragment.isIdle;
	}
}
