/*
 * On a long press, passes that row's item to the activity's clear dialog and returns true to
 * consume the press, so no normal item click follows.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.WordItem;

final class FavoritesLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoritesActivity activity;

    FavoritesLongClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        activity.showClearDialog((WordItem) parent.getItemAtPosition(position));
        return true;
    }
}
