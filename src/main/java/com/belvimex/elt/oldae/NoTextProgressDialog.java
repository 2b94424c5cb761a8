/*
 * A progress dialog with no text, themed with ContainerDialogTransparentTheme, that the user
 * cannot dismiss by the back key or by touching outside it.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public final class NoTextProgressDialog extends Dialog {

    public NoTextProgressDialog(Activity activity) {
        super(activity, R.style.ContainerDialogTransparentTheme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The layout is inflated without a parent, so its size comes from the wrap-content params
        // passed here.
        setContentView(LayoutInflater.from(activity).inflate(R.layout.progress_dialog_no_text, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
