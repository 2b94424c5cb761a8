/*
 * A button handler that only closes its dialog, used where OK has no other action.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class DismissButtonListener implements DialogInterface.OnClickListener {
	DismissButtonListener() {
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
	}
}
