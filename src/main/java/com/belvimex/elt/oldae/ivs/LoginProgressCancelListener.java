/*
 * When the progress dialog is cancelled, stops the login task with interruption, dismisses the
 * progress dialog and shows the login dialog again.
 */
package com.belvimex.elt.oldae.ivs;

import android.content.DialogInterface;

final class LoginProgressCancelListener implements DialogInterface.OnCancelListener {

    final LoginAsyncTask task;

    LoginProgressCancelListener(LoginAsyncTask task) {
        this.task = task;
    }

    public final void onCancel(DialogInterface dialog) {
        task.cancel(true);
        dialog.dismiss();
        task.loginDialog.show();
    }
}
