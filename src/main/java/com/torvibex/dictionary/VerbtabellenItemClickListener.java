/*
 * Tap handler for the verb table list: tapping an item that is already selected clears the list's
 * checked choices, and tapping any other item fetches it by position; in both cases the item is
 * then displayed.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.WordItem;

final class VerbtabellenItemClickListener implements AdapterView.OnItemClickListener {
    final WordsFragmentVerbtabellen verbtabellen;

    VerbtabellenItemClickListener(WordsFragmentVerbtabellen verbtabellen) {
        this.verbtabellen = verbtabellen;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        WordItem item = (WordItem) parent.getAdapter().getItem(position);
        if (item.isSelected()) {
            verbtabellen.listView.clearChoices();
        } else {
            verbtabellen.getItemAt(position, false, false);
        }
        verbtabellen.displayWord(item, true);
    }
}
