/*
 * A list view for picking a folder. loadFolders reads all entries, keeps the non-empty folder
 * names after a leading root row, installs the adapter and scrolls to the given name.
 * setSelectionCallback sends taps to FolderItemClickListener.
 */
package com.evrivo.core.dialog;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.AppHelper;

import java.util.ArrayList;
import java.util.List;

final class FolderListView extends ListView implements FolderSelectionView 
{
    public FolderListView(Context context) {
	    super(context);
    }

    @Override
    public final View getFolderView() {
        return this;
    }
    
    @Override
    public final void loadFolders(Context context, ItemTable folderStore, String selection) {
	    Cursor cursor = folderStore.getAll();

	    // A null cursor gives a list that holds only the root row.
	    int tot = cursor!=null ? cursor.getCount() : 0;
	    // Capacity tot+1 leaves room for the root row ahead of the entries.
	    List folders = new ArrayList(tot+1);
	    folders.add(context.getString(R.string.root_folder));
	    if (cursor != null) {
	        cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
                ListEntry e = EntryMapper.fromCursor(cursor);
			    String target = e.getText();
			    if ((e.kind() == EntryKind.FOLDER) && !TextUtils.isEmpty(target)) {
				    folders.add(e.getText());
			    }
			    cursor.moveToNext();
		    }
	    }
	    AppHelper.closeQuietly(cursor);
	    FolderListAdapter adapter = new FolderListAdapter(context, folders);
	    setAdapter(adapter);
        if (!TextUtils.isEmpty(selection)) {
            // The lookup is by name; the root takes row 0, so the first folder read lands at row
            // 1.
            int pos = adapter.getPosition(selection);
            if ((pos >= 0) && (pos < adapter.getCount())) {
                setSelection(pos);
            }
        }
    }

    @Override
    public final void setSelectionCallback(FolderPickListener l) {
        // Passing null removes tap handling altogether.
        setOnItemClickListener(l != null ? new FolderItemClickListener(this, l) : null);
    }
}
