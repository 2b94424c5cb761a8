/*
 * Background task that checks the owner's serial with the server and maps the reply to a status
 * and message strings for the owner's onResult. doInBackground returns either the checker's
 * response or the exception it caught, and onPostExecute closes the progress dialog and branches
 * on that object's type. Accepted serials give SUCCESS with a congratulation title and a permanent
 * or dated message; rejected, invalid or failed checks give ERROR with a single message.
 */
package com.belvimex.elt.oldae;

import android.os.AsyncTask;
import android.util.Pair;

import com.evrivo.component.guard.ResponseGuardV4;
import com.evrivo.component.guard.ResponseGuardV5;
import com.evrivo.component.guard.SerialNumberChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class SerialCheckTask
   extends AsyncTask
{
   final SerialCheckDialog owner;
   
   SerialCheckTask(SerialCheckDialog paramSerialCheckDialog)
   {
      this.owner = paramSerialCheckDialog;
   }
   
   /**
    * Never throws: any exception from the wait or the check becomes the returned result, so
    * onPostExecute has to handle both a response and an exception.
    */
   private Object checkSerial()
   {
      Object localObject1;
      try
      {
         // short pause before contacting the server
         synchronized(this)
         {
            // wait needs the lock on this; an interrupt during it raises InterruptedException,
            // which is caught below and returned like any other failure.
            wait(789L);
         }
         SerialNumberChecker localSerialNumberChecker = new SerialNumberChecker(this.owner.activity);
         Object localObject2 = localSerialNumberChecker.checkSerialV5(this.owner.serial);
         localObject1 = localObject2;
      }
      catch (Exception localException)
      {
         localObject1 = localException;
      }
      return localObject1;
   }
   
   /**
    * Turns a yyyy-MM-dd string into month name, day and year, taking the name from the month array
    * at the Calendar.MONTH index, e.g. month 03, day 05 gives the array's third entry, then 5 and
    * the year.
    */
   private String formatDate(String paramString)
   {
      Calendar localCalendar = Calendar.getInstance();
      try
      {
         SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
         Date localDate = localSimpleDateFormat.parse(paramString);
         localCalendar.setTimeInMillis(localDate.getTime());
      }
      catch (ParseException localParseException)
      {
         // On a parse failure the calendar keeps its current time, so the current date is
         // formatted instead.
         localParseException.printStackTrace();
      }
      // The month array needs one entry for each Calendar.MONTH value from 0 to 11, and %d prints
      // the day without a leading zero.
      return String.format("%s %d, %d", new Object[] { this.owner.activity.getResources().getStringArray(R.array.month)[localCalendar.get(Calendar.MONTH)], Integer.valueOf(localCalendar.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(localCalendar.get(Calendar.YEAR)) });
   }
   
   protected final Object doInBackground(Object[] paramArrayOfObject)
   {
      return checkSerial();
   }
   
   protected final void onPostExecute(Object paramObject)
   {
      super.onPostExecute(paramObject);
      // Dismissed before any result dialog appears.
      this.owner.progressDialog.dismiss();
      if (paramObject instanceof ResponseGuardV5)
      {
         ResponseGuardV5 localObject = (ResponseGuardV5)paramObject;
         SerialCheckDialog localSerialCheckDialog;
         // An invalid response is reported as a server error, and it is checked before the status.
         if (((ResponseGuardV5)localObject).isInvalide())
         {
            localSerialCheckDialog = this.owner;
            PurchaseStatus localPurchaseStatus1 = PurchaseStatus.ERROR;
            String str5 = this.owner.activity.getString(R.string.enter_serial_server_error);
            Pair localPair1 = new Pair(localPurchaseStatus1, new String[] { str5 });
            localSerialCheckDialog.onResult(localPair1);
         }
         else if (((ResponseGuardV5)localObject).getStatus() == ResponseGuardV4.StatusResponse.ACCEPTED)
         {
            // With no valid-until date the result carries two strings, title and message.
            if (((ResponseGuardV5)localObject).getDateValidUntil() == null)
            {
               localSerialCheckDialog = this.owner;
               PurchaseStatus localPurchaseStatus2 = PurchaseStatus.SUCCESS;
               String str6 = this.owner.activity.getString(R.string.congratulations);
               String str7 = this.owner.activity.getString(R.string.enter_serial_accepted_permanently);
               Pair localPair3 = new Pair(localPurchaseStatus2, new String[] { str6, str7 });
               localSerialCheckDialog.onResult(localPair3);
            }
            else
            {
               localSerialCheckDialog = this.owner;
               PurchaseStatus localPurchaseStatus3 = PurchaseStatus.SUCCESS;
               String str8 = this.owner.activity.getString(R.string.congratulations);
               // A dated acceptance passes three strings, and the raw date string in the third
               // slot is what onResult saves with the serial.
               String str9 = this.owner.activity.getString(R.string.enter_serial_accepted_temporary, new Object[] { formatDate(((ResponseGuardV5)localObject).getDateValidUntil()) });
               String str10 = ((ResponseGuardV5)localObject).getDateValidUntil();
               Pair localPair4 = new Pair(localPurchaseStatus3, new String[] { str8, str9, str10 });
               localSerialCheckDialog.onResult(localPair4);
            }
         }
         else
         {
            localSerialCheckDialog = this.owner;
            PurchaseStatus localPurchaseStatus4 = PurchaseStatus.ERROR;
            String str11;
            // Each reject reason picks its message, the two expired cases adding the relevant
            // formatted date; any other reason throws IllegalArgumentException on the UI thread.
            switch(((ResponseGuardV5)localObject).getRejectReason())
            {
               case INVALID:
                  str11 = this.owner.activity.getString(R.string.enter_serial_invalid);
                  break;
               case ACTIVATION_PERIOD_EXPIRED:
                  str11 = this.owner.activity.getString(R.string.enter_serial_activation_period_expired, new Object[] { formatDate(((ResponseGuardV5)localObject).getDateActivateNotAfter()) });
                  break;
               case USAGE_PERIOD_EXPIRED:
                  str11 = this.owner.activity.getString(R.string.enter_serial_usage_period_expired, new Object[] { formatDate(((ResponseGuardV5)localObject).getDateValidUntil()) });
                  break;
               case MAX_USERS_EXCEEDED:
                  str11 = this.owner.activity.getString(R.string.enter_serial_max_users_exceeded);
                  break;
               case BLOCKED:
                  str11 = this.owner.activity.getString(R.string.enter_serial_blocked);
                  break;
               case PLATFORM_NOT_ALLOWED:
                  str11 = this.owner.activity.getString(R.string.enter_serial_platform_not_allowed);
                  break;
               default:
                  throw new IllegalArgumentException();
            }
            Pair localPair2 = new Pair(localPurchaseStatus4, new String[] { str11 });
            localSerialCheckDialog.onResult(localPair2);
         }
      }
      else
      {
         // Any result that is not a ResponseGuardV5 is cast to Exception.
         Object localObject = (Exception)paramObject;
         SerialCheckDialog localSerialCheckDialog;
         // Only a message equal to ERROR_IO is reported as no network connection; every other
         // exception becomes the server error message.
         if ("ERROR_IO".equals(((Exception)localObject).getMessage()))
         {
            localSerialCheckDialog = this.owner;
            PurchaseStatus localPurchaseStatus5 = PurchaseStatus.ERROR;
            String str2 = this.owner.activity.getString(R.string.enter_serial_no_network_connection);
            Pair localPair5 = new Pair(localPurchaseStatus5, new String[] { str2 });
            localSerialCheckDialog.onResult(localPair5);
         }
         else
         {
            localSerialCheckDialog = this.owner;
            PurchaseStatus localPurchaseStatus6 = PurchaseStatus.ERROR;
            String str3 = this.owner.activity.getString(R.string.enter_serial_server_error);
            Pair localPair6 = new Pair(localPurchaseStatus6, new String[] { str3 });
            localSerialCheckDialog.onResult(localPair6);
         }
      }
   }
}
