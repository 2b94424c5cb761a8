/*
 * Opens the list item the user clicked in the Wissenwertes fragment.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked Wissenwertes item.
 */
final class WordItemClickListener implements AdapterView.OnItemClickListener {
    final WissenwertesFragment fragment;

    WordItemClickListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The fragment resolves the position to its item, then handles the selection.
        fragment.onItemSelected(WissenwertesFragment.selectItemAt(fragment, position));
    }
}
