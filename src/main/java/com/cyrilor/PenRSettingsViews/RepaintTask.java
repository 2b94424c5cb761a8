/*
 * Posts message 1111 to the owning view's messageHandler on each run; TrajectoryClickListener
 * schedules it every 100 ms to drive the preview animation.
 */
package com.cyrilor.PenRSettingsViews;

import android.os.Message;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
	private VariantTrajectoryView owner = null;

	RepaintTask(VariantTrajectoryView owner_) {
		owner = owner_;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 1111;
		owner.owner.messageHandler.sendMessage(msg);
	}
}
