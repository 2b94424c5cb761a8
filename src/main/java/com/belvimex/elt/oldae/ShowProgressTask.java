/*
 * Adds a centred indeterminate spinner to the loading overlay's layout. The overlay helper posts
 * this task through a Handler, so it runs after the overlay is shown.
 */
package com.belvimex.elt.oldae;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

final class ShowProgressTask implements Runnable {
	final Dialog dialog;
	final Context context;
	final FrameLayout layout;

	ShowProgressTask(final Dialog dialog, final Context context, final FrameLayout layout) {
		this.dialog = dialog;
		this.context = context;
		this.layout = layout;
	}

	@Override
	public final void run() {
		// If the overlay was dismissed before this task ran, no spinner is added.
		if (dialog.isShowing()) {
			final ProgressBar progress = new ProgressBar(context);
			layout.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams
					.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER));
		}
	}
}
