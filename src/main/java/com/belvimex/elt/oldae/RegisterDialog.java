/*
 * Collects a product serial in four fields of 6, 5, 5 and 5 characters and submits it. The Part
 * watchers move focus as each field fills, while this object watches all four and enables OK only
 * when every length matches. The OK button is known only after show(), when ShowListener stores it
 * and installs SubmitClickListener; the done action on the last field submits through
 * SubmitEditorListener.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

final class RegisterDialog implements TextWatcher {
    EditText part1;
    EditText part2;
    EditText part3;
    EditText part4;
    private View view;
    AlertDialog dialog;
    /**
     * Null until the dialog is shown, so updateOkButton skips any edits made before then.
     */
    Button okButton;
    Activity activity;

    public RegisterDialog(final Activity activity) {
        this.activity = activity;

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final boolean widescreen = metrics.widthPixels > metrics.heightPixels;
        // The landscape layout is used when the screen is wider than tall; the choice is made
        // once, here.
        this.view = LayoutInflater.from(activity).inflate(widescreen ? R.layout.register_dialog_land : R.layout.register_dialog_port, null);

        this.part1 = (EditText) view.findViewById(R.id.part1);
        // Each field names the next one for focus and uses the next IME action; the last field
        // uses done instead.
        this.part1.setNextFocusDownId(R.id.part2);
        this.part1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.part1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        this.part1.setText("");
        this.part1.addTextChangedListener(new PartOneWatcher(this));
        this.part1.addTextChangedListener(this);

        this.part2 = (EditText) view.findViewById(R.id.part2);
        this.part2.setNextFocusDownId(R.id.part3);
        this.part2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.part2.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.part2.addTextChangedListener(new PartTwoWatcher(this));
        this.part2.addTextChangedListener(this);

        this.part3 = (EditText) view.findViewById(R.id.part3);
        this.part3.setNextFocusDownId(R.id.part4);
        this.part3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.part3.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.part3.addTextChangedListener(new PartThreeWatcher(this));
        this.part3.addTextChangedListener(this);

        this.part4 = (EditText) view.findViewById(R.id.part4);
        this.part4.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.part4.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.part4.setOnEditorActionListener(new SubmitEditorListener(this));
        this.part4.addTextChangedListener(this);
    }

    final void updateOkButton() {
        if (okButton != null) {
            okButton.setEnabled(isComplete());
        }
    }

    final boolean isComplete() {
        // The lengths must match exactly, so a field with extra characters also keeps OK disabled.
        return part1.length() == 6 && part2.length() == 5 && part3.length() == 5 && part4.length() == 5;
    }

    public final void show() {
        // No positive listener is set here because AlertDialog's own button handling dismisses on
        // click; ShowListener later replaces the handler so the dialog stays open when a serial is
        // rejected.
        this.dialog = new AlertDialog.Builder(activity).setCancelable(true).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.shdd_register).setView(view).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, new CancelClickListener(this)).create();

        dialog.setCanceledOnTouchOutside(false);

        // Attached before show() so that it runs once the buttons exist.
        dialog.setOnShowListener(new ShowListener(this));

        dialog.show();
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        updateOkButton();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
