package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class DismissListener2 implements DialogInterface.OnClickListener {
	DismissListener2() {
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
	}
}
