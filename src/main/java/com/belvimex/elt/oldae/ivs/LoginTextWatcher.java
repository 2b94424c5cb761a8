/*
 * Hides the login and password error markers once their fields hold text, using the same emptiness
 * rules as the OK button check. One watcher instance is attached to both fields, so any change
 * re-checks both.
 */
package com.belvimex.elt.oldae.ivs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belvimex.elt.oldae.R;

final class LoginTextWatcher implements TextWatcher {
    final IvsLoginDialog loginDialog;
    final EditText loginField;
    final View view;
    final EditText passwordField;

    LoginTextWatcher(IvsLoginDialog loginDialog, EditText loginField, View view, EditText passwordField) {
        this.loginDialog = loginDialog;
        this.loginField = loginField;
        this.view = view;
        this.passwordField = passwordField;
    }

    public final void afterTextChanged(Editable s) {
        // Trimmed, so spaces alone do not clear the login error; markers are only hidden here,
        // never shown.
        if (loginField.getText().toString().trim().length() > 0) {
            view.findViewById(R.id.login_error).setVisibility(View.GONE);
        }

        if (passwordField.getText().toString().length() > 0) {
            view.findViewById(R.id.password_error).setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int before, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
