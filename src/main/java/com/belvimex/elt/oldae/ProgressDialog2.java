/*
 * A modal dialog that shows a fixed message in the progress layout. It cannot be cancelled by back
 * or by touching outside, and it blocks the search key, so the code that creates it has to dismiss
 * it.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ProgressDialog2 extends Dialog {
    @Override
    public final boolean onSearchRequested() {
        return false;
    }

    public ProgressDialog2(final Activity activity, final CharSequence message) {
        super(activity, R.style.ContainerDialogTheme);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        final View view = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);

        ((TextView) view.findViewById(R.id.message)).setText(message);

        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
