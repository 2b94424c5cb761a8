/*
 * Builds a modal dialog from a DialogArgs: an optional title, a message shown either as plain text
 * or as HTML in a WebView, and up to three buttons. The factories first run the arguments through
 * toBundle, which validates them, and read the DialogArgs back from that Bundle before the
 * constructor inflates the layout and wires the buttons. Each button click goes either to a
 * DialogButtonListener, taken from the args or the host activity, or to a listener that only
 * dismisses. The tag and the string passed to showWithMessage are held for callers and are not
 * drawn by the dialog.
 */
package com.belvimex.elt.oldae.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;

public final class CommonDialog extends Dialog {

    private Object tag;

    private Activity activity;
    private DialogArgs args;
    private String message;


    public static CommonDialog createOk(Activity activity, String message) {
        return createFromArgs(activity, new DialogArgs()
                .setMessage(message)
                .setButtons(DialogButton.okButtons()));
    }

    public static CommonDialog createYesNo(Activity activity, String message) {
        return createFromArgs(activity, new DialogArgs()
                .setMessage(message)
                .setButtons(DialogButton.yesNoButtons()));
    }

    /**
     * toBundle throws IllegalArgumentException on a missing title, message or button set, so no
     * dialog is built from inconsistent args; the dialog then uses the DialogArgs read back under
     * the key dialog_args.
     */
    public static CommonDialog createFromArgs(Activity activity, DialogArgs args) {
        Bundle copy = args.toBundle();
        return new CommonDialog(activity, DialogArgs.fromBundle(copy));
    }

    /**
     * Reachable only through the factories, so args have already passed toBundle's checks; buttons
     * are bound last, after the content view is set.
     */
    private CommonDialog(Activity activity, DialogArgs args) {
        super(activity, R.style.ContainerDialogTheme);
        this.activity = activity;
        this.args = args;

        setCancelable(!args.cancelable);
        setCanceledOnTouchOutside(false);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_webview_with_title_message_buttons, null);

        TextView title = (TextView) contentView.findViewById(R.id.common_dialog_title);
        TextView message = (TextView) contentView.findViewById(R.id.common_dialog_message);
        WebView webMessage = (WebView) contentView.findViewById(R.id.common_dialog_webview);

        // Exactly one of the two message views stays visible; toBundle rejects HTML mode with a
        // null message, so toString here has a value.
        if (args.isMessageAsHtml()) {
            // A transparent WebView lets the dialog background show behind the HTML.
            webMessage.setBackgroundColor(Color.TRANSPARENT);
            webMessage.loadDataWithBaseURL("commondialog://", args.getMessage().toString(), "text/html", "utf-8", null);
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(args.getMessage());
            webMessage.setVisibility(View.GONE);
        }

        // A null title hides the title view instead of showing empty text.
        if (args.getTitle() != null) {
            title.setText(args.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        // Without a custom brand title the title background becomes transparent; with one, the
        // background from the layout stays.
        if (!args.isCustomBrandTitle()) {
            title.setBackgroundColor(Resources.getSystem().getColor(android.R.color.transparent));
        }
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setupButtons(contentView);
    }

    private void setupButtons(View contentView) {
        // Fails fast when clicks are meant for the activity but it does not implement the
        // interface; this check runs even when args carry their own listener.
        if (!args.isIgnoreActivityHandleClicks() && !(activity instanceof DialogButtonListener)) {
            throw new IllegalArgumentException("In " + getClass().getName() + ". Parent activity must implements " + DialogButtonListener.class.getCanonicalName());
        }
        View.OnClickListener listener;
        final TextView positive = (TextView) contentView.findViewById(R.id.common_dialog_btn_positive);
        final TextView neutral = (TextView) contentView.findViewById(R.id.common_dialog_btn_neutral);
        final TextView negative = (TextView) contentView.findViewById(R.id.common_dialog_btn_negative);

        // All three buttons start hidden, so any button not in the set stays gone.
        positive.setVisibility(View.GONE);
        neutral.setVisibility(View.GONE);
        negative.setVisibility(View.GONE);

        // In ignore mode every shown button only dismisses the dialog and no DialogButtonListener
        // is called.
        if (args.isIgnoreActivityHandleClicks()) {
            listener = new DismissClickListener(this);
        } else {
            // A listener held in args takes precedence over the activity, which the check above
            // has confirmed implements the interface.
            DialogButtonListener dialogButtonListener = args.listener != null ? args.listener : (DialogButtonListener) activity;
            listener = new ButtonClickListener(this, dialogButtonListener);
        }

        // The EnumSet iterates in declaration order, but each value binds to its own fixed view,
        // so the layout, not the set, decides where a button appears.
        for (DialogButton b : args.getButtons()) {
            switch (b) {
                case POSITIVE:
                    bindButton(positive, b, listener);
                    break;
                case NEUTRAL:
                    bindButton(neutral, b, listener);
                    break;
                case NEGATIVE:
                    bindButton(negative, b, listener);
                    break;
            }
        }
    }

    /**
     * getText throws IllegalStateException if no caption was assigned; the enum stored as the tag
     * is what ButtonClickListener reads back on click.
     */
    private static void bindButton(TextView button, DialogButton buttonEnum, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(buttonEnum.getText());
        button.setTag(buttonEnum);
        button.setOnClickListener(listener);
    }

    /**
     * Returning false keeps the search key from launching a search over the dialog.
     */
    @Override
    public final boolean onSearchRequested() {
        return false;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Stores the string for getMessage, then shows the dialog; the stored string does not change
     * the message view built in the constructor.
     */
    public final void showWithMessage(String message) {
        this.message = message;
        super.show();
    }

    public final String getMessage() {
        return message;
    }
}
