/*
 * A Runnable that opens the dictionaries management screen from the given activity. The purchase
 * dialogs run it on OK and on cancel.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;

final class OpenManageTask implements Runnable {
	final Activity activity;

	OpenManageTask(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Navigator.navigateOrDefer(null, activity, InfoType.MY_DICTIONARIES_MANAGE, null);
	}


}
