/*
 * Opens the confirmation dialog for CBLangViewHandler's restore button, reading the title, button
 * labels and icon from the handler's fields at click time. Only the positive button has a
 * listener, RestoreConfirmListener. The negative button has a null listener, so it just closes the
 * dialog.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.view.View;

final class RestoreDialogLauncher 
implements View.OnClickListener
{

	private CBLangViewHandler handler;
	
	RestoreDialogLauncher(CBLangViewHandler pHandler) 
	{
		handler = pHandler;
	}
	
	@Override
	public final void onClick(View v) 
	{
		new AlertDialog.Builder(handler.context)
		.setTitle(handler.dialogTitleRes)
		.setPositiveButton(handler.positiveButtonRes,
				new RestoreConfirmListener(this))
				.setNegativeButton(handler.negativeButtonRes, null)
				.setIcon(handler.dialogIconRes)
				.create()
				.show();
	}
	
} // end of class RestoreDialogLauncher
