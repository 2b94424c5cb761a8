/*
 * Dialog confirm handler for a folder row: on click it removes the folder whose name is the item's
 * headword from the activity's current folder path, without redrawing anything.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import com.evrivo.core.WordItem;

final class FavoritesUpdateListener implements DialogInterface.OnClickListener {
    final FavoritesActivity activity;
    final WordItem item;

    FavoritesUpdateListener(FavoritesActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	activity.favoritesManager.removeFolder(item.getHeadword(), activity.folderPath);
    }
}
