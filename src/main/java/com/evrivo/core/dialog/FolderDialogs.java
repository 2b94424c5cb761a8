/*
 * Builds and shows the add-folder dialog. One AddFolderListener serves as both the Create handler
 * and the show listener, so the name set it fills on show is the same one it checks on click.
 * Cancel has no handler and just dismisses the dialog.
 */
package com.evrivo.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belvimex.elt.oldae.R;

import java.util.List;

public final class FolderDialogs {
    static View createFolderView(Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        return factory.inflate(R.layout.add_folder, null);
    }
    
    public static void showAddFolderDialog(Context context, ItemTable folderStore, List folders) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.add_folder);
        builder.setView(createFolderView(context));

        AddFolderListener listener = new AddFolderListener(folderStore, folders);
        builder.setPositiveButton(R.string.create, listener);
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        // Must be set before show() so that onShow runs and fills the name set.
        dialog.setOnShowListener(listener);
        dialog.show();
    }
}
