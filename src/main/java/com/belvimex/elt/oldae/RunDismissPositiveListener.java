/*
 * Runs the task first and dismisses afterwards, so the dialog is still open while the task runs.
 * Used for the Yes button of yes/no prompts.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class RunDismissPositiveListener implements DialogInterface.OnClickListener {
	final Runnable task;

	RunDismissPositiveListener(final Runnable task) {
		this.task = task;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		task.run();
		dialog.dismiss();
	}
}
