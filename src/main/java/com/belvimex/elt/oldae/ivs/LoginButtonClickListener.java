/*
 * Validates the login form when OK is tapped and, if the device is online, starts LoginAsyncTask
 * with the trimmed login and the password exactly as typed.
 */
package com.belvimex.elt.oldae.ivs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;

final class LoginButtonClickListener implements View.OnClickListener {
    final IvsLoginDialog loginDialog;
    final EditText loginField;
    final EditText passwordField;
    final Activity activity;
    final View view;

    LoginButtonClickListener(IvsLoginDialog loginDialog, EditText loginField, EditText passwordField, Activity activity, View view) {
        this.loginDialog = loginDialog;
        this.loginField = loginField;
        this.passwordField = passwordField;
        this.activity = activity;
        this.view = view;
    }

    public final void onClick(View v) {
        String login = loginField.getText().toString().trim();
        String password = passwordField.getText().toString();

        // Spaces are trimmed only from the login: a login of three spaces counts as empty, while a
        // password of three spaces passes.
        if (login.length() > 0 && password.length() > 0) {
            AppHelper.hideKeyboard(loginField);
            AppHelper.hideKeyboard(passwordField);
            // Offline taps leave the dialog open and show a short toast instead.
            if (AppHelper.isNetworkConnected(activity)) {
                AppHelper.executeTask(new LoginAsyncTask(loginDialog, activity, login, password), new Void[0]);
            } else {
                Toast.makeText(LaunchApplication.getInstance(), R.string.ivs_check_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only the first blank field is flagged, login before password; LoginTextWatcher hides
            // the marker once text arrives.
            if (login.length() == 0) {
                loginField.requestFocus();
                view.findViewById(R.id.login_error).setVisibility(View.VISIBLE);
            } else if (password.length() == 0) {
                passwordField.requestFocus();
                view.findViewById(R.id.password_error).setVisibility(View.VISIBLE);
            }
        }
    }
}
