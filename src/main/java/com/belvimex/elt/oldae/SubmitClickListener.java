/*
 * Validates the serial when OK is pressed and, if it passes, hands it to the progress manager for
 * registration; each failure shows an error and leaves the dialog open.
 */
package com.belvimex.elt.oldae;

import android.view.View;

import java.util.LinkedList;
import java.util.Locale;

final class SubmitClickListener implements View.OnClickListener {
    final ShowListener showListener;

    SubmitClickListener(final ShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public final void onClick(final View v) {
        final RegisterDialog dialog = showListener.dialog;
        // The parts are joined with hyphens and upper-cased with the English locale, so case
        // mapping does not depend on the device language. OK is enabled only while isComplete
        // holds, so part1 has six characters and the substrings stay in range.
        final String serial = (dialog.part1.getText() + "-" + dialog.part2.getText() + "-" + dialog.part3.getText() + "-" + dialog.part4.getText()).toUpperCase(Locale.ENGLISH);
        final String brand = serial.substring(0, 2);
        if (!"A1".equals(brand) && !"DP".equals(brand)) {
            DialogHelper.showErrorMessage(dialog.activity, dialog.activity.getString(R.string.enter_serial_invalid));
        } else {
            // For a part1 of A1B2C3, the brand is A1 and the product code is B2C3; a code that
            // matches no catalog product is reported as an invalid serial.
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
