/*
 * Dialog button handler that only dismisses the dialog, so choosing it writes no test-mode
 * preferences.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{

	final TestModeDialog owner;

	DismissClickListener (TestModeDialog owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public final void onClick (DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
