/*
 * Adds a word item to favorites. At folder level 0 it adds the item directly. At level 1 it builds
 * an AlertDialog that holds a folder list and a hidden create-folder form and hands the dialog to
 * a FolderDialogController. The controller switches between the two views and stores the item in
 * the folder the user picks.
 */
package com.evrivo.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvimex.elt.oldae.R;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public final class FavoritesDialog {
    /**
     * Folders passed to the add folder listener.
     */
    static List selectedFolders = new ArrayList(0);

    /**
     * Implementation depends on folder level:
     * 0th-level: adds item to favorites
     * 1st-level: shows dialog with folders list
     * other levels are not supported
     */
    public static void addToFavourites(final Context context, final ItemTable favoritesTable,
        final WordItem item, final int folderLevel) {
        // A null item is ignored, so no dialog is built for it.
        if(item == null)
            return;
        if(folderLevel == 0) {
            favoritesTable.addItem(item);
        } else if(folderLevel == 1) {
            // The selector's view is added as the first child of selection_control_frame.
            // FolderDialogController.folderSelector() reads it back by that position.
            final FolderSelectionView folderSelector = new FolderListView(context);
            final View addFolderView = FolderDialogs.createFolderView(context);
            View rootView = LayoutInflater.from(context).inflate(R.layout.select_folder, null);
            ViewGroup folderFrame = (ViewGroup)rootView.findViewById(R.id.selection_control_frame);
            folderFrame.addView(folderSelector.getFolderView(), matchParentParams());

            final LinearLayout contentFrame = new LinearLayout(context);
            contentFrame.addView(rootView, matchParentParams());
            contentFrame.addView(addFolderView, matchParentParams());
            // The create-folder form starts hidden. The dialog opens in folder-list mode.
            contentFrame.getChildAt(1).setVisibility(View.GONE);

            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle("!"); // placeholder title, replaced when the dialog is shown
            // The buttons get null listeners here. FolderDialogController.onShow sets the real
            // click handlers on each button once the dialog is shown and the buttons exist.
            b.setNegativeButton(R.string.cancel, null);
            b.setNeutralButton(R.string.add_folder, null);
            b.setPositiveButton(R.string.create, null);
            b.setView(contentFrame);
            final FolderDialogController favoritesController = new FolderDialogController(favoritesTable, item);
            final AlertDialog dialog = b.create();
            // All wiring (buttons, key handling, selection callback, first mode) happens in the
            // controller's onShow, so the controller has no dialog until show() is called.
            dialog.setOnShowListener(favoritesController);
            dialog.show();
        } else {
            // Levels above 1, and negative levels, throw here.
            throw new UnsupportedOperationException(
                "Add to favourites for folder level > 1 not implemented.");
        }
    }

    /**
     * A new LayoutParams object is made for each addView call.
     */
    private static ViewGroup.LayoutParams matchParentParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
