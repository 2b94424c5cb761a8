/*
 * Applies the long-press menu choice to the cell. Item 0, 1 or 2 sets usage to that value and
 * redraws, showing no mark, one diagonal or a cross; any other index only dismisses the dialog.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.DialogInterface;

final class VariantTypeDialogListener implements android.content.DialogInterface.OnClickListener {
	private VariantTrajectoryView owner = null;

	VariantTypeDialogListener(VariantTrajectoryView owner_) {
		owner = owner_;
	}

	@Override
	final public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		switch (which) {
		case 0: {
			owner.usage = 0;
			owner.invalidate();
		}
			break;
		case 1: {
			owner.usage = 1;
			owner.invalidate();
		}
			break;
		case 2: {
			owner.usage = 2;
			owner.invalidate();
		}
			break;
		}
	}
}
