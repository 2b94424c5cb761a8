/*
 * Moves focus to the third serial field once the second reaches exactly five characters, the
 * length isComplete requires; deleting back below five does not move focus back.
 */
package com.belvimex.elt.oldae;

import android.text.Editable;
import android.text.TextWatcher;

final class PartTwoWatcher implements TextWatcher {
    final RegisterDialog dialog;

    PartTwoWatcher(final RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        if (s.length() == 5) {
            dialog.part3.requestFocus();
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
