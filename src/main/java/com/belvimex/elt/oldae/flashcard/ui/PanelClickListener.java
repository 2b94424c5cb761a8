/*
 * Wraps a panel click listener. It passes the click on first, then disables all panel buttons so
 * further taps have no effect until the controller enables them again.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
    final PanelController controller;
    final View.OnClickListener listener;

    PanelClickListener(PanelController controller, View.OnClickListener listener) { 
        this.controller = controller;
        this.listener = listener;
    }
    
    @Override
    public final void onClick(View v) {
        listener.onClick(v);
        controller.setButtonsEnabled(false);
    }
}
