package com.cyrilor.PenRSettingsViews;

import android.content.DialogInterface;

import com.cyrilor.PenNative.NativeFunctionsHolder;

final class RestoreConfirmListener
implements DialogInterface.OnClickListener 
{
	/**
	 * The launcher argument is not stored.
	 */
	RestoreConfirmListener(RestoreDialogLauncher launcher) {};
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// Runs when the positive button is pressed and asks native code to restore the variant
		// usage.
		NativeFunctionsHolder.RestoreVariantsUsage();
	}
}
