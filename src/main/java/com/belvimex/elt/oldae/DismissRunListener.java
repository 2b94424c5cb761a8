/*
 * A button handler that dismisses the dialog and then runs the task, skipping the run when the
 * task is null.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class DismissRunListener implements DialogInterface.OnClickListener {
	final Runnable task;

	DismissRunListener(final Runnable task) {
		this.task = task;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();

		if (task != null) {
			task.run();
		}
	}
}
