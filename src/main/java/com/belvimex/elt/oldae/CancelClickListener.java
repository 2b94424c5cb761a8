/*
 * Dismisses the dialog interface it is invoked for, on the registration dialog's negative button,
 * so cancelling needs no other handling.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final RegisterDialog dialog;

    CancelClickListener(final RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
