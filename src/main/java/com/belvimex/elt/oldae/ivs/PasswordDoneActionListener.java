/*
 * Handles Done on the password field by clicking the given view, the OK button, so the same
 * validation and login run as for a tap; returns true only when the action is Done and the click
 * was performed.
 */
package com.belvimex.elt.oldae.ivs;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evrivo.core.AppUtils;

final class PasswordDoneActionListener implements TextView.OnEditorActionListener {
    final IvsLoginDialog loginDialog;
    final View view;

    PasswordDoneActionListener(IvsLoginDialog loginDialog, View view) {
        this.loginDialog = loginDialog;
        this.view = view;
    }

    public final boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        return (actionId == EditorInfo.IME_ACTION_DONE && AppUtils.performClickCompat(view));
    }
}
