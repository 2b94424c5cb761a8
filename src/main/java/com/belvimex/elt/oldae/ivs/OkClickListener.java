/*
 * Click handler that dismisses its ResultDialog, which triggers ResultDismissListener and the
 * close callback.
 */
package com.belvimex.elt.oldae.ivs;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	final ResultDialog dialog;
	
	OkClickListener(ResultDialog dialog){
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
