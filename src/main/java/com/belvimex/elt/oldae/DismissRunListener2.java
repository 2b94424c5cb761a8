/*
 * Dismisses the dialog and then runs the task. Unlike DismissRunListener, it does not check the
 * task for null.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class DismissRunListener2 implements DialogInterface.OnClickListener {
	final Runnable task;

	DismissRunListener2(final Runnable task) {
		this.task = task;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
		task.run();
	}
}
