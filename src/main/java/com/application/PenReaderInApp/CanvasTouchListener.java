/*
 * Touch listener for the pen reader canvas. On finger down (action 0) it cancels and reposts the
 * view's clearRunnable on its handler, and on finger up (action 1) it cancels any pending run.
 * Both steps hold the view's shared lock.
 */
package com.application.PenReaderInApp;

import android.view.MotionEvent;
import android.view.View;

final class CanvasTouchListener implements View.OnTouchListener {
	private PenReaderView penReaderView;

	CanvasTouchListener(PenReaderView penReaderView) {
		this.penReaderView = penReaderView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case 0:
			synchronized (penReaderView.lock) {
				penReaderView.handler.removeCallbacks(penReaderView.clearRunnable);
				penReaderView.handler.post(penReaderView.clearRunnable);
			}
			break;
		case 1:
			synchronized (penReaderView.lock) {
				penReaderView.handler.removeCallbacks(penReaderView.clearRunnable);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}
}
