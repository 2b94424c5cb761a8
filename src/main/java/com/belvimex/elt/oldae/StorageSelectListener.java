/*
 * Handles a row click in the destination picker. It moves the single selection to this row and
 * records the row in the container's tag, which the confirm button reads.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

final class StorageSelectListener implements View.OnClickListener {
	final boolean enabled;
	final Activity activity;
	final LinearLayout layout;
	final View item;

	StorageSelectListener(final boolean enabled,
	                      final Activity activity,
	                      final LinearLayout layout,
	                      final View item) {
		this.enabled = enabled;
		this.activity = activity;
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		// A row without enough free space only shows a toast and leaves the current selection
		// unchanged.
		if (!enabled) {
			Toast.makeText(activity, R.string.insufficient, Toast.LENGTH_SHORT).show();
		} else {
			// The previously selected row is deselected first, so only one row is selected at a
			// time.
			if (layout.getTag() != null) {
				((View) layout.getTag()).setSelected(false);
			}

			item.setSelected(true);
			item.requestFocus();
			layout.setTag(item);
		}
	}
}
