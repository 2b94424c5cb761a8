/*
 * Shared base for serial-entry flows: holds the activity, the entry dialog, the products and the
 * serial, and applies a check result given as a status paired with a string array. Subclasses
 * implement start and cancel. onResult tells the ProgressDialogManager to clear this handler, then
 * acts only if cancelled is still false.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedList;

abstract class SerialResultHandler
{
   final Activity activity;
   final AlertDialog dialog;
   final LinkedList items;
   final String serial;
   /**
    * Not set in this class; once true, onResult shows nothing and saves nothing.
    */
   boolean cancelled;
   
   private SerialResultHandler(Activity paramActivity, AlertDialog paramAlertDialog, LinkedList paramLinkedList, String paramString)
   {
      this.activity = paramActivity;
      this.dialog = paramAlertDialog;
      this.items = paramLinkedList;
      this.serial = paramString;
   }
   
   SerialResultHandler(Activity paramActivity, AlertDialog paramAlertDialog, LinkedList paramLinkedList, String paramString, byte paramByte)
   {
      this(paramActivity, paramAlertDialog, paramLinkedList, paramString);
   }
   
   protected abstract void start();
   
   protected abstract void cancel();
   
   protected final void onResult(Pair paramPair)
   {
      // Runs before the cancelled check, so the manager is told even when the result is discarded.
      ProgressDialogManager.clearTask(ProgressDialogManager.getInstance(), this);
      
      if(!this.cancelled)
      {
         switch((PurchaseStatus)paramPair.first)
         {
            case SUCCESS:
               Iterator i = this.items.iterator();
               while(i.hasNext())
               {
                  Product p = (Product)i.next();
                  // Every product gets the serial, with the third string as its date when the
                  // array has three entries and null otherwise, e.g. a dated acceptance passes
                  // title, message and date.
                  PurchaseStatus2.saveSerial(p, this.serial, ((String[])paramPair.second).length == 3 ? ((String[])paramPair.second)[2] : null);
               }
               ProgressDialogManager.notifyListeners(ProgressDialogManager.getInstance(), this.items);
               // The success dialog takes title [0] and message [1], and the entry dialog is
               // dismissed only after it is shown.
               DialogHelper.showPurchaseDialog(this.activity, ((String[])paramPair.second)[0], ((String[])paramPair.second)[1], (Product[])this.items.toArray(new Product[this.items.size()]));
               this.dialog.dismiss();
               break;
            case ERROR:
               // An error shows only the first string and leaves the entry dialog open.
               DialogHelper.showErrorMessage(this.activity, ((String[])paramPair.second)[0]);
               break;
            default:
               throw new IllegalArgumentException();
         }
      }
   }
}
