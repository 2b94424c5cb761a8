/*
 * Dialog button handler that empties every favorite through the activity's manager and then
 * redraws the activity's list.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

final class FavoritesClearListener implements DialogInterface.OnClickListener {
    final FavoritesActivity activity;

    FavoritesClearListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.favoritesManager.clearAll();
        // The list is redrawn after clearing so it no longer shows the removed entries.
        activity.refreshList();
    }
}
