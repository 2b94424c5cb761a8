/*
 * Touch interceptor that closes its popup when a touch lands outside the popup window and consumes
 * that event.
 */
package com.torvibex.dictionary;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {

    DismissTouchListener(TouchDismissPopup popup) {
        this.popup = popup;
    }

    final TouchDismissPopup popup;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }
        // Returning false lets touches inside the popup reach its content as usual.
        return false;
    }
}
