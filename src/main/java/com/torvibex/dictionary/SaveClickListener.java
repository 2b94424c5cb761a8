/*
 * Dialog button handler that stores the test-mode checkbox through TestModeDialog.saveSettings,
 * then dismisses the dialog.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

final class SaveClickListener implements DialogInterface.OnClickListener
{

	final TestModeDialog owner;

	SaveClickListener (TestModeDialog owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public final void onClick (DialogInterface dialog, int which)
	{
		TestModeDialog.saveSettings(owner);

		dialog.dismiss();
	}
}
