package com.belvimex.elt.oldae;

import android.widget.EditText;

/**
 * Sets the text of search fields.
 */
public final class EditTextUtils {
    public static void setText(EditText view, CharSequence text) {
        view.setText(text);
    }

    /** Sets the text and puts the cursor after it. */
    public static void setTextAndCursorEnd(EditText view, CharSequence text) {
        view.setText(text);
        // The length is that of the text just set, so the cursor lands after its last character.
        view.setSelection(view.length());
    }
}
