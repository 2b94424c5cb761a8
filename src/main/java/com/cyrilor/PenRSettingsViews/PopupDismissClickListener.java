/*
 * Tapping the enlarged cell closes the preview dialog. It also cancels the animation timer and
 * clears both dialog and timer on the shared handler, so the next preview starts from nothing.
 */
package com.cyrilor.PenRSettingsViews;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
	private TrajectoryClickListener owner = null;

	PopupDismissClickListener(TrajectoryClickListener owner_) {
		owner = owner_;
	}

	@Override
	public final void onClick(View v) {
		owner.view.owner.dialog.dismiss();
		if (owner.view.owner.timer != null) {
			owner.view.owner.timer.cancel();
			owner.view.owner.timer = null;
		}
		owner.view.owner.dialog = null;
	}
}
