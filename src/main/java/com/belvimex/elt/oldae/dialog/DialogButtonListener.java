/*
 * Callback for a tapped CommonDialog button, given the dialog and which button.
 */
package com.belvimex.elt.oldae.dialog;

public interface DialogButtonListener {
    void onButtonClick(CommonDialog dialog, DialogButton button);
}
