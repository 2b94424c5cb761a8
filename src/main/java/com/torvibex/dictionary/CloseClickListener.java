/*
 * Click handler for the search bar's close button; each click collapses the bar through its
 * owner's setSearchVisible(false).
 */
package com.torvibex.dictionary;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final SearchBar owner;

    CloseClickListener(SearchBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.setSearchVisible(false);
    }
}
