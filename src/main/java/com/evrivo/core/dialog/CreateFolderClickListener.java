/*
 * Handles the positive "create" button in create mode (1): it passes the click to the active
 * AddFolderListener, then returns the dialog to list mode with the entered name selected.
 */
package com.evrivo.core.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CreateFolderClickListener implements View.OnClickListener {
    final FolderDialogController controller;

    CreateFolderClickListener(FolderDialogController controller) {
        this.controller = controller;
    }

    public final void onClick(View arg0) {
        if(controller.mode == 1) {
            // The picker must get the click before setMode(0, ...), because setMode clears its
            // listeners and sets folderPicker to null.
            if(controller.folderPicker != null)
                controller.folderPicker.onClick(controller.dialog, DialogInterface.BUTTON_POSITIVE);
            controller.setMode(0, AddFolderListener.getEnteredName(controller.dialog));
        }
    }
}
