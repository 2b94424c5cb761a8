package com.evrivo.core.dialog;

import android.view.View;

/**
 * When at first level - cancel folder operation.
 * When at second level - back to folder list.
 */
final class CancelClickListener implements View.OnClickListener {
    final FolderDialogController controller;
    CancelClickListener(FolderDialogController controller) {
        this.controller = controller;
    }

    /**
     * Same path as the back key in onKey, so Cancel and Back behave the same way.
     */
    public final void onClick(View arg0) {
        controller.handleBack();
    }
}
