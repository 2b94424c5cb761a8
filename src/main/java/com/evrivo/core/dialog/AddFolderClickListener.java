/*
 * Handles the neutral "add folder" button: it moves the folder dialog from list mode (0) to create
 * mode (1) and ignores clicks in any other mode.
 */
package com.evrivo.core.dialog;

import android.view.View;

final class AddFolderClickListener implements View.OnClickListener {
    final FolderDialogController controller;
    AddFolderClickListener(FolderDialogController controller) {
        this.controller = controller;
    }

    public final void onClick(View arg0) {
        if(controller.mode == 0)
            controller.setMode(1, null);
    }
}
