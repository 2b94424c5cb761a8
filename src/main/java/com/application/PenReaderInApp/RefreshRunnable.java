/*
 * Runs handleBackspace, then reposts itself 100 ms later under the view's lock. It keeps repeating
 * until something removes it from the handler.
 */
package com.application.PenReaderInApp;

import android.os.SystemClock;

final class RefreshRunnable implements Runnable {
	private PenReaderView penReaderView;

	RefreshRunnable(PenReaderView penReaderView) {
		this.penReaderView = penReaderView;
	}
	
	@Override
	public final void run() {
		this.penReaderView.handleBackspace();

		synchronized (penReaderView.lock) {
			penReaderView.handler.postAtTime(this, SystemClock.uptimeMillis() + 100L);
		}
	}
}
