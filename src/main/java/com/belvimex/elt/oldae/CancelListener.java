/*
 * When the serial-check progress dialog is cancelled, hands the cancellation to the shared
 * ProgressDialogManager instead of acting on the owner dialog.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class CancelListener
   implements DialogInterface.OnCancelListener
{
   final SerialCheckDialog owner;
   
   CancelListener(SerialCheckDialog paramSerialCheckDialog)
   {
      this.owner = paramSerialCheckDialog;
   }
   
   public final void onCancel(DialogInterface paramDialogInterface)
   {
      ProgressDialogManager.getInstance().cancel();
   }
}
