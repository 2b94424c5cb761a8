/*
 * Moves focus to the fourth serial field once the third holds five characters, its length in
 * isComplete; the fourth field ends the chain and submits through the done action instead.
 */
package com.belvimex.elt.oldae;

import android.text.Editable;
import android.text.TextWatcher;

final class PartThreeWatcher implements TextWatcher {
    final RegisterDialog dialog;

    PartThreeWatcher(final RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        if (s.length() == 5) {
            dialog.part4.requestFocus();
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
