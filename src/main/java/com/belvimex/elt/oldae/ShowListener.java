/*
 * Runs once the registration dialog is shown: it captures the positive button, replaces that
 * button's click handler with SubmitClickListener, and sets its enabled state from the current
 * field contents.
 */
package com.belvimex.elt.oldae;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ShowListener implements DialogInterface.OnShowListener {
    final RegisterDialog dialog;

    ShowListener(final RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        dialog.okButton = dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        dialog.okButton.setOnClickListener(new SubmitClickListener(this));
        dialog.updateOkButton();
    }
}
