package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class PositiveRunListener2 implements DialogInterface.OnClickListener {
	final Runnable task;

	PositiveRunListener2(final Runnable task) {
		this.task = task;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		task.run();
	}
}
