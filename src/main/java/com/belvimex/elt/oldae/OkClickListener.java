/*
 * Runs the supplied callback and only then dismisses the manage-bases dialog, so an exception from
 * the callback leaves the dialog showing.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final ManageBasesDialog dialog;
    final Runnable runnable;

    OkClickListener(final ManageBasesDialog dialog, final Runnable runnable) {
        this.dialog = dialog;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(final View v) {
        runnable.run();
        dialog.dismiss();
    }
}
