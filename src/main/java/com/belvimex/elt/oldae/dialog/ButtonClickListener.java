/*
 * Forwards a tapped dialog button to a DialogButtonListener, passing the owning CommonDialog and
 * the DialogButton that bindButton stored as the view's tag.
 */
package com.belvimex.elt.oldae.dialog;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    final DialogButtonListener listener;

    ButtonClickListener(CommonDialog dialog, DialogButtonListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public final void onClick(View view) {
        listener.onButtonClick(dialog, (DialogButton) view.getTag());
    }
}
