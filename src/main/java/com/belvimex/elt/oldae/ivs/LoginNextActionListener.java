/*
 * Handles Next on the login field: when the trimmed login is empty it clicks the given view, the
 * OK button, so its validation shows the login error; the event is consumed only if that click
 * happened.
 */
package com.belvimex.elt.oldae.ivs;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.core.AppUtils;

final class LoginNextActionListener implements TextView.OnEditorActionListener {
    final IvsLoginDialog loginDialog;
    final EditText loginField;
    final View view;

    LoginNextActionListener(IvsLoginDialog loginDialog, EditText loginField, View view) {
        this.loginDialog = loginDialog;
        this.loginField = loginField;
        this.view = view;
    }

    public final boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        return (actionId == EditorInfo.IME_ACTION_NEXT && loginField.getText().toString().trim().length() == 0 && AppUtils.performClickCompat(view));
    }
}
