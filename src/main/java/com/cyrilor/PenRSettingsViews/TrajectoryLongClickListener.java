/*
 * A long press on a cell with a nonzero symbol opens a cancelable menu of three resource strings,
 * titled by fourthRes. Picking an item sets the cell's usage through VariantTypeDialogListener,
 * and the dialog is kept in the view's menuDialog.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class TrajectoryLongClickListener implements View.OnLongClickListener {
	private VariantTrajectoryView owner = null;

	TrajectoryLongClickListener(VariantTrajectoryView owner_) {
		owner = owner_;
	}

	@Override
	final public boolean onLongClick(View v) {
		if (owner.symbol != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.context);
			builder.setCancelable(true);
			builder.setNegativeButton(owner.owner.cancelRes, null);
			CharSequence[] cs = { owner.owner.context.getResources().getString(owner.owner.firstRes),
					owner.owner.context.getResources().getString(owner.owner.secondRes),
					owner.owner.context.getResources().getString(owner.owner.thirdRes) };

			builder.setItems(cs, new VariantTypeDialogListener(owner));
			builder.setTitle(owner.owner.context.getResources().getString(owner.owner.fourthRes));
			builder.setIcon(owner.owner.extraRes);
			owner.menuDialog = builder.create();

			// The menu window is tied to the cell's window token as an attached application
			// dialog, and FLAG_ALT_FOCUSABLE_IM inverts its default relation to the input method.
			Window vWin = owner.menuDialog.getWindow();
			WindowManager.LayoutParams attribs = vWin.getAttributes();
			attribs.token = owner.getWindowToken();
			attribs.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			vWin.setAttributes(attribs);
			vWin.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			owner.menuDialog.show();
		}

		// Returns true even for an empty cell, so the long press is always consumed and no click
		// follows it.
		return true;
	}
}
