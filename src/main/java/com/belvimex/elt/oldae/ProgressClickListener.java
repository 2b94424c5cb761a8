/*
 * A click handler for the manage-bases progress view that does nothing; installing it makes that
 * view take taps itself.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class ProgressClickListener implements View.OnClickListener {
    final ManageBasesDialog dialog;

    ProgressClickListener(final ManageBasesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
    }
}
