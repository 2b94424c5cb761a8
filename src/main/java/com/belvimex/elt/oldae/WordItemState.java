package com.belvimex.elt.oldae;

import com.evrivo.core.WordItem;

/**
 * A top-level section of the Wissenwertes list and the way the user went down into it.
 */
final class WordItemState {
    final WordItem item;
    /**
     * Each section keeps its own history, separate from the other sections.
     */
    final HistoryStack history = new HistoryStack();

    WordItemState(WordItem item) {
        this.item = item;
    }
}
