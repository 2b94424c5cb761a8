/*
 * Drives the new-folder dialog. onShow reads the existing folder entries from the item table into
 * a name set that ignores case. It then wires the name field to the Done key and to a watcher that
 * enables the Create button. onClick adds the typed name as a folder only when the name is
 * non-empty and not already present. The button state and the final check share the same set, so
 * both ignore case in the same way. clearListeners removes what onShow attached.
 */
package com.evrivo.core.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.AppHelper;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class AddFolderListener implements DialogInterface.OnClickListener, DialogInterface.OnShowListener {
    private ItemTable folderStore;
    private List folders;
    private final Comparator comparator = new CaseInsensitiveComparator(this);
    /**
     * Case-insensitive set: "Verbs" and "verbs" count as one name.
     */
    private Set existingNames = new TreeSet(comparator);
    private TextWatcher nameWatcher = null;

    /**
     * Returns null when the dialog is not an AlertDialog, or when the name view is missing or is
     * not an EditText.
     */
    static EditText findNameEditText(DialogInterface dialogInterface) {
        if (dialogInterface instanceof AlertDialog) {
            View v = ((AlertDialog)dialogInterface).findViewById(R.id.new_folder_name);
            if (v instanceof EditText) {
                return (EditText)v;
            }
        }
        return null;
    }

    static String getEnteredName(DialogInterface dialogInterface) {
        EditText editText = findNameEditText(dialogInterface);
        // Null means no name field was found, which is not the same as an empty name.
        return (editText != null) ? editText.getText().toString() : null;
    }

    public AddFolderListener(ItemTable fs, List fd) {
        folderStore = fs;
        folders = fd;
    }

    public final void clearListeners(DialogInterface dialogInterface) {
        EditText editText = findNameEditText(dialogInterface);
        if (editText != null) {
            editText.setOnEditorActionListener(null);

            if (nameWatcher != null) {
                editText.removeTextChangedListener(nameWatcher);
                nameWatcher = null;
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String name = getEnteredName(dialogInterface);
        // Nothing is added when the field or the store is missing; a null folders list also blocks
        // the add.
        if ((name != null) && (folderStore != null)) {
            boolean allowed = folders != null;
            // Example: if "Verbs" exists and the user types "verbs", contains is true and no
            // folder is created.
            if (allowed && !TextUtils.isEmpty(name) && !existingNames.contains(name)) {
                folderStore.addFolder(name, folders);
            }
        }
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // collect existing folder names so duplicates can be rejected
        Cursor cursor = folderStore.queryItems(folders);
        if (cursor != null) {
            // Walks from the first row to past the last one and keeps only FOLDER entries with
            // non-empty text; the cursor is closed after the walk.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ListEntry e = EntryMapper.fromCursor(cursor);
                String target = e.getText();
                if ((e.kind() == EntryKind.FOLDER) && !TextUtils.isEmpty(target)) {
                    existingNames.add(e.getText());
                }
                cursor.moveToNext();
            }
            AppHelper.closeQuietly(cursor);
        }

        EditText editText = findNameEditText(dialogInterface);
        AlertDialog alertDialog = (dialogInterface instanceof AlertDialog) ? 
            (AlertDialog)dialogInterface : null;
            
        // Listeners are attached only when both the field and an AlertDialog are available.
        if ((editText != null) && (alertDialog != null)) {
            editText.setOnEditorActionListener(new DoneActionListener(alertDialog));
            nameWatcher = new FolderNameWatcher(alertDialog, existingNames);
            editText.addTextChangedListener(nameWatcher);
            // Runs the watcher once right away so the button state matches the starting text, e.g.
            // disabled for an empty field.
            nameWatcher.afterTextChanged(editText.getText());
        }
    }
}
