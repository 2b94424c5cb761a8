/*
 * A tap on a trajectory cell opens a dialog holding an enlarged, borderless copy of that cell. It
 * also starts a daemon Timer that runs RepaintTask every 100 ms, which makes VariantsHandler grow
 * the copy's paths step by step. The copy, dialog and timer are kept on the shared
 * CBVariantsViewHandler, where the two popup listeners cancel and clear them.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;

final class TrajectoryClickListener implements View.OnClickListener {
	final VariantTrajectoryView view;

	TrajectoryClickListener(VariantTrajectoryView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// A running timer with a valid selection means an earlier preview is still up, so it is
		// stopped before the new one starts.
		if (view.owner.timer != null) {
			if ((view.owner.selectedRow >= 0) && (view.owner.selectedCol >= 0)) {
				view.owner.timer.cancel();

				// Empty block: entering and leaving the monitor waits for any thread still inside
				// a lock-guarded path build to finish.
				synchronized (view.owner.lock) {
				}

				if ((view.owner.dialog != null) && view.owner.dialog.isShowing()) {
					view.owner.dialog.dismiss();
					view.owner.dialog = null;
				}
			}
		}

		// Daemon timer, so it does not keep the process alive; the first run is immediate.
		view.owner.timer = new Timer(true);
		view.owner.timer.schedule(new RepaintTask(view), 0, 100);
		view.owner.selectedRow = view.row;
		view.owner.selectedCol = view.column;

		AlertDialog.Builder builder = new AlertDialog.Builder(view.owner.context);
		builder.setIcon(view.owner.extraRes);

		VariantTrajectoryView clicked = (VariantTrajectoryView) v;
		view.owner.selectedCell = new VariantTrajectoryView(view.owner, clicked.context,
				clicked.trajectory, clicked.row, clicked.column, false);
		view.owner.selectedCell.setOnClickListener(new PopupDismissClickListener(this));

		LinearLayout layout = new LinearLayout(view.owner.context);
		layout.setOrientation(LinearLayout.VERTICAL);

		view.owner.selectedCell.setOnLongClickListener(null);
		// Starts the animation at segment 0, point 1; each buildPaths(false) call advances these
		// counters.
		view.owner.selectedCell.lastPoint = 1;
		view.owner.selectedCell.lastSegment = 0;

		// The copy is square, dialogHeight pixels on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.owner.dialogHeight,
				view.owner.dialogHeight);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		view.owner.selectedCell.setLayoutParams(params);
		layout.addView(view.owner.selectedCell);

		builder.setView(layout);
		view.owner.dialog = builder.create();
		view.owner.dialog.show();
		view.owner.dialog.setCanceledOnTouchOutside(true);

		// Added after show, so every dismissal path, including a tap outside, stops the timer.
		view.owner.dialog.setOnDismissListener(new PopupDismissListener(this));
	}
}
