/*
 * Runs the serial-number check behind a cancellable progress dialog: start shows the dialog and
 * launches SerialCheckTask, which reports back through the inherited onResult, and cancel stops
 * the task and closes the dialog.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.LinkedList;

final class SerialCheckDialog
   extends SerialResultHandler
{
   ProgressDialog progressDialog;
   private AsyncTask task;
   
   private SerialCheckDialog(Activity activity, AlertDialog alertDialog, LinkedList linkedList, String str)
   {
      super(activity, alertDialog, linkedList, str, (byte) 0);
   }
   
   SerialCheckDialog(Activity activity, AlertDialog alertDialog, LinkedList linkedList, String str, byte b)
   {
      this(activity, alertDialog, linkedList, str);
   }
   
   @Override
   protected final void start()
   {
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setMessage(this.activity.getString(R.string.enter_serial_progress_text));
      // The back button may cancel the dialog but a touch outside it does not; cancelling goes
      // through CancelListener to the ProgressDialogManager.
      this.progressDialog.setCancelable(true);
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.setOnCancelListener(new CancelListener(this));
      this.progressDialog.show();
      this.task = new SerialCheckTask(this);
      AppHelper.executeTask(this.task, new Void[0]);
   }
   
   @Override
   protected final void cancel()
   {
      // Both task and progressDialog are set only in start, so cancel depends on start having run
      // first.
      if(this.task.getStatus() != AsyncTask.Status.FINISHED)
      {
         // Passing true interrupts the worker thread, which may still be in the wait inside
         // checkSerial.
         this.task.cancel(true);
      }
      
      if(this.progressDialog.isShowing())
      {
         this.progressDialog.dismiss();
      }
   }
}
