/*
 * Click handler for the collapsed search button. It calls the activity's onSearchRequested, then
 * expands the search bar.
 */
package com.torvibex.dictionary;

import android.view.View;

final class SearchClickListener2 implements View.OnClickListener {

    final SearchBar owner;

    SearchClickListener2(SearchBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onSearchRequested();
        owner.setSearchVisible(true);
    }
}
