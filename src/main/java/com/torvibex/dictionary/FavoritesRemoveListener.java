/*
 * Dialog confirm handler bound to one favorites item: on click it removes that item from the
 * folder path the activity is showing, and nothing is redrawn here.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import com.evrivo.core.WordItem;

final class FavoritesRemoveListener implements DialogInterface.OnClickListener {
    final FavoritesActivity activity;
    final WordItem item;

    FavoritesRemoveListener(FavoritesActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.favoritesManager.removeItemFrom(item, activity.folderPath);
    }
}
