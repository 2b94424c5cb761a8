/*
 * Callable that walks the fragment's tabs in order and returns the first Tab whose spec id equals
 * the request's dictionary id, or null when no tab matches or the list is empty.
 */
package com.torvibex.dictionary;

import java.util.Iterator;
import java.util.concurrent.Callable;

final class VerbtabellenFindTabCallable implements Callable {
    final com.evrivo.translation.NavigationRequest translation;
    final WordsFragmentVerbtabellen verbtabellen;

    VerbtabellenFindTabCallable(WordsFragmentVerbtabellen verbtabellen, com.evrivo.translation.NavigationRequest translation) {
        this.verbtabellen = verbtabellen;
        this.translation = translation;
    }

    public final Tab findTab() {
        // Reads the list through the fragment's TabBar; that list exists only after at least one
        // addTab call.
        Iterator iterator = verbtabellen.tabs.tabs.iterator();
        Tab tab;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            tab = (Tab)((Iterator) (iterator)).next();
        } while (translation.dictionaryId != tab.data.id);
        return tab;
    }

    @Override
    public final Object call() {
        return findTab();
    }
}
