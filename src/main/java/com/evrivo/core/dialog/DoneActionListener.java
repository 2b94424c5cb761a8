/*
 * Makes the keyboard's Done action press the dialog's positive button, and only when that button
 * is enabled, so the name check still applies.
 */
package com.evrivo.core.dialog;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evrivo.core.AppUtils;

final class DoneActionListener implements TextView.OnEditorActionListener {
    AlertDialog dialog;

    public DoneActionListener(AlertDialog ad) {
        dialog = ad;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent event) {
        // Done is consumed even when the button is disabled; any other action returns false and
        // gets the default handling.
        if ((dialog != null) && (i == EditorInfo.IME_ACTION_DONE)) {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if ((positiveButton != null) && positiveButton.isEnabled()) {
                AppUtils.performClickCompat(positiveButton);
            }
            return true;
        }
        return false; 
    }
}
