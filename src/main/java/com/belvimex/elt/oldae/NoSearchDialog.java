/*
 * A dialog using the container theme that ignores search-key requests by returning false from
 * onSearchRequested.
 */
package com.belvimex.elt.oldae;

import android.app.Dialog;
import android.content.Context;

final class NoSearchDialog extends Dialog {
	NoSearchDialog(final Context context) {
		super(context, R.style.ContainerDialogTheme);
	}

	@Override
	public final boolean onSearchRequested() {
		return false;
	}
}
