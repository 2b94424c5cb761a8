/*
 * Names the three dialog button slots; each constant's caption is a mutable field filled by the
 * factory methods from app string resources.
 */
package com.belvimex.elt.oldae.dialog;

import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;

import java.util.EnumSet;

public enum DialogButton {
    /**
     * Positive button (OK, YES)
     */
    POSITIVE,

    /**
     * Negative button (NO)
     */
    NEGATIVE,

    /**
     * Neutral button
     */
    NEUTRAL;

    // Caption, set by the factory methods before the button is used
    private String text;

    /**
     * Because each constant is shared, the caption set here stays for every later use until
     * another factory overwrites it, e.g. calling yesNoButtons afterwards turns POSITIVE's caption
     * into the yes text.
     */
    public static EnumSet okButtons() {
        DialogButton positive = DialogButton.POSITIVE;
        positive.text = LaunchApplication.getAppResources().getString(R.string.ok);
        return EnumSet.of(positive);
    }

    public static EnumSet yesNoButtons() {
        DialogButton positive = DialogButton.POSITIVE;
        DialogButton negative = DialogButton.NEGATIVE;
        positive.text = LaunchApplication.getAppResources().getString(R.string.yes);
        negative.text = LaunchApplication.getAppResources().getString(R.string.no);
        return EnumSet.of(positive, negative);
    }

    /**
     * Throws until a factory has assigned this constant's caption.
     */
    public String getText() {
        if (text == null) {
            throw new IllegalStateException("You must set text to enum value " + getClass().getCanonicalName() + " before using it");
        }
        return text;
    }
}
