/*
 * On cancel, calls the close callback and clears it, so the dismiss that follows a cancel does not
 * call it a second time.
 */
package com.belvimex.elt.oldae.ivs;

import android.content.DialogInterface;

final class ResultDialogCancelListener implements DialogInterface.OnCancelListener {
	final ResultDialog dialog;
	
	ResultDialogCancelListener(ResultDialog dialog){
		this.dialog = dialog;
	}
	
	public final void onCancel(DialogInterface dialog) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onClosed();
			this.dialog.listener = null;
		}
	}
}
