/*
 * Handles message 1111 from RepaintTask by advancing the preview cell one buildPaths(false) step
 * under the owner's lock. When a step reports the trajectory done, it rewinds the cursor to
 * segment 0, point 1 so the drawing replays, then requests a redraw.
 */
package com.cyrilor.PenRSettingsViews;

import android.os.Handler;
import android.os.Message;

final class VariantsHandler extends Handler {
	private CBVariantsViewHandler owner = null;

	VariantsHandler(CBVariantsViewHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1111: {
			if (owner.selectedCell != null) {
				synchronized (owner.lock) {
					if (!owner.selectedCell.buildPaths(false)) {
						owner.selectedCell.lastPoint = 1;
						owner.selectedCell.lastSegment = 0;
					}
					owner.selectedCell.postInvalidate();
				}
			}
		}
			break;
		}

		super.handleMessage(msg);
	}
}
