/*
 * Stops and clears the owner's animation timer whenever the preview dialog is dismissed, however
 * that happens, so RepaintTask stops posting messages.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.DialogInterface;

final class PopupDismissListener implements DialogInterface.OnDismissListener {
	private TrajectoryClickListener owner = null;

	PopupDismissListener(TrajectoryClickListener owner_) {
		owner = owner_;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (owner.view.owner.timer != null) {
			owner.view.owner.timer.cancel();
			owner.view.owner.timer = null;
		}
	}
}
