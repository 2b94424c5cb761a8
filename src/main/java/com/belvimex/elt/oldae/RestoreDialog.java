/*
 * Asks the user to confirm before restoring in-app purchases, and starts the restore through
 * AppUtils when they press OK.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evrivo.core.AppUtils;

/**
 * Explains the restoring of in-app purchases and starts it when the user agrees.
 */
final class RestoreDialog implements DialogInterface.OnClickListener {
    final Activity activity;

    RestoreDialog(Activity activity) {
        this.activity = activity;
    }

    final void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.restore_purchase_inapp_title)
                .setMessage(R.string.restore_purchase_inapp_body)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button has this listener, so the restore runs only on OK. Cancel just
        // closes the dialog.
        AppUtils.restorePurchases(activity);
    }
}
