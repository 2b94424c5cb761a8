/*
 * Dialog button handler that clears all test-mode preferences through
 * TestModeDialog.resetSettings, then dismisses the dialog.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener
{

	final TestModeDialog owner;

	ResetClickListener (TestModeDialog owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public final void onClick (DialogInterface dialog, int which)
	{
		TestModeDialog.resetSettings(owner);

		dialog.dismiss();
	}
}
