/*
 * Runs the stored task when its dialog is cancelled, for example by the back button, rather than
 * by a button.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class CancelRunListener implements DialogInterface.OnCancelListener {
	final Runnable task;

	CancelRunListener(final Runnable task) {
		this.task = task;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		task.run();
	}
}
