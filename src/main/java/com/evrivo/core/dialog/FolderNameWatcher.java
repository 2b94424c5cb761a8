/*
 * Enables the dialog's positive button only while the typed name is non-empty and not in the
 * shared name set; only afterTextChanged does any work.
 */
package com.evrivo.core.dialog;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Set;

final class FolderNameWatcher implements TextWatcher {
    private AlertDialog dialog;
    private Set names;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i0, int i1) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i0, int i1) {
    }

    public FolderNameWatcher(AlertDialog ad, Set nm) {
        dialog = ad;
        names = nm;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // enabled only for a non-empty name that is not taken yet
        boolean noseq = editable.length() > 0;
        if (noseq) {
            // Equality follows the set's comparator, so with the case-insensitive set "Work"
            // counts as taken when "work" exists, while " work" with a leading space does not.
            noseq = !names.contains(editable.toString());
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(noseq);
    }
}
