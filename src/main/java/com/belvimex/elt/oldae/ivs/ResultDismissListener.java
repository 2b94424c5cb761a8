/*
 * On dismiss, calls the close callback only if it is still set; after a cancel it is already
 * cleared, so each close calls it once.
 */
package com.belvimex.elt.oldae.ivs;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
	final ResultDialog dialog;
	
	ResultDismissListener(ResultDialog dialog){
		this.dialog = dialog;
	}

	public final void onDismiss(DialogInterface dialog) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onClosed();
		}
	}
}
