/*
 * Turns a tap in the folder list into a list of picked folder names and passes it to the pick
 * listener.
 */
package com.evrivo.core.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderListView listView;
    final FolderPickListener listener;

    FolderItemClickListener(FolderListView lv, FolderPickListener l) {
        listView = lv;
        listener = l;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // row 0 is the root folder
        if (position == 0) {
            // The root row passes FavoritesDialog.selectedFolders as it is; any other row passes a
            // one-element list holding that row's name.
            listener.onFolderPicked(FavoritesDialog.selectedFolders);
        } else {
            List selection = new ArrayList(1);
            selection.add((String)listView.getItemAtPosition(position));
            listener.onFolderPicked(selection);
        }
    }
}
