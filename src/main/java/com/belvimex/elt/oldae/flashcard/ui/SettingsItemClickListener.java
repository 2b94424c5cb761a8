/*
 * Handles two kinds of clicks in the settings list: a row tap toggles that box, and a card click
 * passes the box on.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.ui.adapter.CardClickCallback;
import com.belvimex.elt.oldae.flashcard.ui.adapter.FCCardListAdapter;

/**
 * Click listener for the list of {@link FCSettingsFragment}.
 */
public final class SettingsItemClickListener implements AdapterView.OnItemClickListener, CardClickCallback {
    final FCSettingsFragment fragment;

    protected SettingsItemClickListener(FCSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**  Passes the clicked box to the fragment's listener, if any */
    @Override
    public final void onCardClick(Long id) {
        if (fragment.settingsListener != null) {
            // The id is used as an index into the fragment's cards, so it must be a valid position
            // in that list.
            fragment.settingsListener.onCardSelected((CardBox) fragment.cards.get(id.intValue()));
        }
    }

    /**  Toggles the box and redraws its row */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CardBox item = (CardBox) fragment.cards.get(position);
        item.toggleEnabled();
        FCCardListAdapter adapter = fragment.adapter;
        ListView listView = fragment.listView;
        // Re-binds only the clicked row by giving getView the row's current child view, found by
        // subtracting the first visible position. For example, position 12 with 10 first visible
        // gives child 2.
        adapter.getView(position, listView.getChildAt(position - listView.getFirstVisiblePosition()), listView);
    }
}
