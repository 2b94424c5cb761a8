package com.evrivo.core.dialog;

import android.content.Context;
import android.view.View;

/**
 * User interface for selecting a folder.
 */
interface FolderSelectionView {
    /**
     * Load folders and select the one with the given name
     */
    void loadFolders(Context ctx, ItemTable data, String pathToBeSelected);

    /**
     * View used to navigate in folders
     */
    View getFolderView();
    
    /**
     * Receives the picked folder path. FolderDialogController registers itself here in onShow.
     */
    void setSelectionCallback(FolderPickListener callback);
}
