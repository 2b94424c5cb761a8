/*
 * Drives the favorites folder dialog in two modes. In mode 0 the folder list, the "add folder"
 * button and Back (which dismisses) are shown. In mode 1 the create form, the "create" button and
 * Back (which returns to the list) are shown. The dialog is only known after onShow, which also
 * attaches the button and key handlers and enters mode 0. handleBack and setMode must not be
 * called before that. While mode 1 is active, an AddFolderListener is held in folderPicker.
 * Picking a folder in the list calls onFolderPicked, which stores the item unless the folder
 * already holds it.
 */
package com.evrivo.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belvimex.elt.oldae.R;
import com.evrivo.core.AppUtils;
import com.evrivo.core.WordItem;

import java.util.List;

final class FolderDialogController implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener,
        FolderPickListener {
    AlertDialog dialog;
    /**
     * This is non-null only in mode 1. setMode(0, ...) clears it.
     */
    AddFolderListener folderPicker;
    ItemTable store;
    /**
     * The value is 0 for the folder list and 1 for folder creation. It starts at 0 and is set
     * again by setMode in onShow.
     */
    int mode;
    WordItem item;
    
    public FolderDialogController(ItemTable favoritesTable, WordItem item) {
        this.store = favoritesTable;
        this.item = item;
    }

    final void handleBack() {
        if(mode == 0) {
            dialog.dismiss();
        } else if(mode == 1) {
            setMode(0, null);
        }
    }

    /**
     * Change visibility of subviews for the folder list mode (0) and the folder create mode (1).
     */
    final void setMode(int mode, String newFolderName) {
        // The field is set before the branch. A value other than 0 or 1 changes the field but
        // leaves the views as they are.
        this.mode = mode;
        if(this.mode == 0) {
            dialog.setTitle(R.string.select_folder);
            // The soft keyboard opened by mode 1 is hidden through the window token of the focused
            // view, if there is one.
            View focused = dialog.getCurrentFocus();
            if(focused != null) {
                InputMethodManager im = inputMethodManager();
                im.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            if(folderPicker != null) {
                folderPicker.clearListeners(dialog);
                folderPicker = null;
            }
            dialog.findViewById(R.id.select_folder).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.add_folder).setVisibility(View.GONE);
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            // The list is reloaded on each change to mode 0 so that a folder just created appears.
            // newFolderName is the path to select and is null when nothing is to be selected.
            folderSelector().loadFolders(dialog.getContext(), store, newFolderName);
            dialog.findViewById(R.id.select_folder).requestFocus();
        } else if(this.mode == 1) {
            dialog.setTitle(R.string.add_folder);
            dialog.findViewById(R.id.select_folder).setVisibility(View.GONE);
            dialog.findViewById(R.id.add_folder).setVisibility(View.VISIBLE);
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            EditText t = AddFolderListener.findNameEditText(dialog);
            // The name field is cleared so that text from an earlier create is not shown again.
            t.setText("");
            // The new listener shares the static FavoritesDialog.selectedFolders list.
            // onShow(dialog) attaches its handlers to this dialog.
            folderPicker = new AddFolderListener(store, FavoritesDialog.selectedFolders);
            folderPicker.onShow(dialog);
            t.requestFocus();
            InputMethodManager im = inputMethodManager();
            im.showSoftInput(t, 0);
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager)dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private FolderSelectionView folderSelector() {
        // This depends on FavoritesDialog placing the selector view as child 0 of
        // selection_control_frame.
        return (FolderSelectionView)((ViewGroup)dialog.findViewById(R.id.selection_control_frame)).
            getChildAt(0);
    }

    // FolderPickListener
    public final boolean onFolderPicked(List path) {
        boolean supressClicks;
        // If the item is already in the chosen folder, a toast is shown, the dialog stays open and
        // false is returned. Otherwise the result of addItemTo is returned and the dialog is
        // dismissed.
        if (store.containsItemIn(item, path)) {
            final Context ctx = dialog.getContext();
            AppUtils.showToast(ctx, ctx.getString(R.string.folder_already_has_entry));
            supressClicks = false;
        } else {
            supressClicks = store.addItemTo(item, path);
            dialog.dismiss();
        }
        return supressClicks;
    }

    // OnKeyListener
    public final boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Back is consumed and sent to handleBack. Every other key event
        // returns false and keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        } else {
            return false;
        }
    }

    // OnShowListener
    public final void onShow(DialogInterface arg0) {
        // Nothing is set up if the dialog is not an AlertDialog.
        if(arg0 instanceof AlertDialog) {
            dialog = (AlertDialog)arg0;
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                    new CancelClickListener(this));
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                    new AddFolderClickListener(this));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new CreateFolderClickListener(this));
            dialog.setOnKeyListener(this);
            folderSelector().setSelectionCallback(this);
            setMode(0, null);
        }
    }
}
