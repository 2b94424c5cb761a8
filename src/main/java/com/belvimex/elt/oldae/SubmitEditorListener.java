/*
 * Submits the serial from the done action of the last field, with the same checks and outcomes as
 * the OK button: brand prefix, catalog lookup of the product code, network check, then the
 * progress manager.
 */
package com.belvimex.elt.oldae;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Locale;

final class SubmitEditorListener implements TextView.OnEditorActionListener {
    final RegisterDialog dialog;

    SubmitEditorListener(final RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    final public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean handled = false;

        // Any done action is consumed, even when the fields are incomplete and nothing happens;
        // other actions return false and get the default handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            handled = true;

            // Unlike the button, the done key can be pressed before every field is full, so
            // completeness is checked here before any substring is taken.
            if (dialog.isComplete()) {
                final String serial = (dialog.part1.getText() + "-" + dialog.part2.getText() + "-" + dialog.part3.getText() + "-" + dialog.part4.getText()).toUpperCase(Locale.ENGLISH);
                final String brand = serial.substring(0, 2);
                if (!"A1".equals(brand) && !"DP".equals(brand)) {
                    DialogHelper.showErrorMessage(dialog.activity, dialog.activity.getString(R.string.enter_serial_invalid));
                } else {
                    final LinkedList products = Catalog.getInstance().findProductsByCode(serial.substring(2, 6));
                    if (products.isEmpty()) {
                        DialogHelper.showErrorMessage(dialog.activity, dialog.activity.getString(R.string.enter_serial_invalid));
                    } else if (!AppHelper.isNetworkConnected(dialog.activity)) {
                        DialogHelper.showErrorMessage(dialog.activity, dialog.activity.getString(R.string.enter_serial_no_network_connection));
                    } else {
                        ProgressDialogManager.getInstance().show(dialog.activity, dialog.dialog, products, serial);
                    }
                }
            }
        }

        return handled;
    }
}
