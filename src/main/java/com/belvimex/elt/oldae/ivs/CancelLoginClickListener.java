/*
 * Cancels the login dialog when cancel is tapped; cancel, unlike dismiss, also fires any cancel
 * listener set on the dialog.
 */
package com.belvimex.elt.oldae.ivs;

import android.view.View;

final class CancelLoginClickListener implements View.OnClickListener {
    final IvsLoginDialog loginDialog;

    CancelLoginClickListener(IvsLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        loginDialog.cancel();
    }
}
