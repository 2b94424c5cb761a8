/*
 * Click handler for ignore mode that dismisses its CommonDialog whichever button was tapped.
 */
package com.belvimex.elt.oldae.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final CommonDialog dialog;

    DismissClickListener(CommonDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
