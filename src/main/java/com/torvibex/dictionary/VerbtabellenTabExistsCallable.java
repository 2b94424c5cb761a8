/*
 * Callable that reports whether any tab in the fragment's tab bar has a spec id equal to the
 * request's dictionary id, giving Boolean false when the list is empty.
 */
package com.torvibex.dictionary;

import java.util.Iterator;
import java.util.concurrent.Callable;

final class VerbtabellenTabExistsCallable implements Callable {
    final com.evrivo.translation.NavigationRequest translation;
    final WordsFragmentVerbtabellen verbtabellen;

    VerbtabellenTabExistsCallable(WordsFragmentVerbtabellen verbtabellen, com.evrivo.translation.NavigationRequest translation) {
        this.verbtabellen = verbtabellen;
        this.translation = translation;
    }

    public final Boolean tabExists() {
        Tab tab;
        // Returns true at the first match without looking at the remaining tabs.
        for (Iterator iterator = verbtabellen.tabs.tabs.iterator(); iterator.hasNext(); ){
            tab = (Tab)((Iterator) (iterator)).next();
            if (translation.dictionaryId == tab.data.id)
                return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    @Override
    public final Object call() {
        return tabExists();
    }
}
