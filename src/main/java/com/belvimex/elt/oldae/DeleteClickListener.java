/*
 * Handles the delete button of one base row by asking for a yes/no confirmation; only a
 * confirmation runs DeleteConfirmRunnable, which reads all of these fields. They carry the row
 * view and its content container, the volume list, the section view list and the delete callback.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;

final class DeleteClickListener implements View.OnClickListener {
    final ManageBasesDialog dialog;
    final Activity activity;
    final Converter callback;
    final Product product;
    final StorageVolume storage;
    final LinkedList bases;
    final DictType base;
    final LinearLayout layout;
    final View baseView;
    final LinkedList baseViews;

    DeleteClickListener(final ManageBasesDialog dialog, final Activity activity, final Converter callback, final Product product, final StorageVolume storage, final LinkedList bases, final DictType base, final LinearLayout layout, final View baseView, final LinkedList baseViews) {
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
        this.product = product;
        this.storage = storage;
        this.bases = bases;
        this.base = base;
        this.layout = layout;
        this.baseView = baseView;
        this.baseViews = baseViews;
    }

    @Override
    public final void onClick(final View v) {
        // Nothing is deleted here; a refusal simply leaves the row in place.
        DialogHelper.showYesNoDialog(activity, activity.getString(R.string.delete_bases_single_confirm), new DeleteConfirmRunnable(this));
    }
}
