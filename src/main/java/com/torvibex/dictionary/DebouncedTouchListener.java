/*
 * Releases the fragment's web views on every finger lift and on single taps spaced at least 200 ms
 * apart; taps reported as false are ignored.
 */
package com.torvibex.dictionary;

import android.view.MotionEvent;

import com.evrivo.widget.GestureCallback;

final class DebouncedTouchListener implements GestureCallback {
	private final long debounceMillis;
	final TranslationFragment fragment;
	private long lastTapTime;

	DebouncedTouchListener(TranslationFragment fragment) {
		this.fragment = fragment;
		this.debounceMillis = 200;
	}

	@Override
	public final void onTouch(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			fragment.releaseWebViews();
		}
	}

	@Override
	public final void onTap(boolean singleTap) {
		if (singleTap) {
			long now = System.currentTimeMillis();
			// lastTapTime starts at 0, so the first tap passes; taps at 1000 ms and 1150 ms
			// release only once.
			if (now - lastTapTime >= debounceMillis) {
				lastTapTime = now;
				fragment.releaseWebViews();
			}
		}
	}
}
