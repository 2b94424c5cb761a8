/*
 * Holds the options for a CommonDialog in a fluent builder and, through toBundle, checks that they
 * fit together before the dialog is built. Setters return this for chaining, package-private
 * getters feed CommonDialog, and toBundle throws IllegalArgumentException on an inconsistent set.
 */
package com.belvimex.elt.oldae.dialog;

import android.os.Bundle;

import java.io.Serializable;
import java.util.EnumSet;

public final class DialogArgs implements Serializable {

    boolean cancelable;
    /**
     * Optional click receiver that CommonDialog prefers over the activity.
     */
    DialogButtonListener listener;

    private String title;
    private CharSequence message;
    private EnumSet<DialogButton> buttons;
    private boolean customBrandTitle = false;
    private boolean messageAsHtml = false;
    private boolean ignoreActivityHandleClicks = false;

    static DialogArgs fromBundle(Bundle bundle) {
        return (DialogArgs) bundle.getSerializable("dialog_args");
    }

    public DialogArgs() {
    }

    public DialogArgs setCustomBrandTitle() {
        this.customBrandTitle = true;
        return this;
    }

    public DialogArgs setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogArgs setTitle(String text) {
        this.title = text;
        return this;
    }

    /**
     * Also clears listener, so a listener assigned before this call is lost.
     */
    public DialogArgs setButtons(EnumSet<DialogButton> buttons) {
        this.buttons = buttons;
        this.listener = null;
        return this;
    }

    public DialogArgs setIgnoreActivityHandleClicks() {
        this.ignoreActivityHandleClicks = true;
        return this;
    }

    public boolean isIgnoreActivityHandleClicks() {
        return ignoreActivityHandleClicks;
    }

    final boolean isCustomBrandTitle() {
        return customBrandTitle;
    }

    final CharSequence getMessage() {
        return message;
    }

    final String getTitle() {
        return title;
    }

    final EnumSet<DialogButton> getButtons() {
        return buttons;
    }

    final boolean isMessageAsHtml() {
        return messageAsHtml;
    }

    /**
     * Checks: a custom brand title needs a title, HTML mode needs a message, and the button set
     * must be non-null and non-empty. In ignore mode a set without POSITIVE is rejected only when
     * it has two or more buttons, e.g. {NEGATIVE, NEUTRAL} throws while {NEGATIVE} alone passes.
     */
    final Bundle toBundle() {
        Bundle b = new Bundle();
        b.putSerializable("dialog_args", this);
        if (customBrandTitle && title == null) {
            throw new IllegalArgumentException("In " + getClass().getName() + ". If you set customBrandTitle=true, please set title text too");
        }
        if (messageAsHtml && message == null) {
            throw new IllegalArgumentException("In " + getClass().getName() + ". If you set messageAsHtml=true, please set message text too");
        }
        if (buttons == null || buttons.isEmpty()) {
            throw new IllegalArgumentException("In " + getClass().getName() + ". You must set buttons with text");
        }
        if (ignoreActivityHandleClicks) {
            if (!buttons.contains(DialogButton.POSITIVE) && buttons.size() > 1) {
                throw new IllegalArgumentException("In " + getClass().getName() + ". If you set ignoreActivityHandleClicks=true, you must set only positive button");
            }
        }
        return b;
    }
}
