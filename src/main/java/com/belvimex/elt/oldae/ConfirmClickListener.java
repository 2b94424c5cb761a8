/*
 * Handles the confirm button of the storage destination picker. It passes the selected volume to
 * the callback and closes the dialog only when the callback returns true.
 */
package com.belvimex.elt.oldae;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

final class ConfirmClickListener implements View.OnClickListener {
	final Converter<StorageVolume, Boolean> callback;
	final LinearLayout container;
	final Dialog dialog;

	ConfirmClickListener(final Converter<StorageVolume,
			Boolean> callback, final LinearLayout container, final Dialog dialog) {
		this.callback = callback;
		this.container = container;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// The container's tag holds the selected row view, and that row's own tag is its
		// StorageVolume. A false result leaves the dialog open.
		if ((Boolean) callback.apply((StorageVolume) ((View) container.getTag()).getTag())) {
			dialog.dismiss();
		}
	}
}
