/*
 * Input listener that re-fits the search bar's hint through updateHint whenever the field reports
 * a change.
 */
package com.torvibex.dictionary;

import com.evrivo.widget.EditTextListener;

final class HintUpdateListener implements EditTextListener {

    final SearchBar owner;

    HintUpdateListener(SearchBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.updateHint();
    }
}
