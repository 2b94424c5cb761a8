/*
 * Keeps a position in the manager's dictionary list and mirrors it into SearchSettings and the
 * main dictionary. The starting position comes from the saved active list index, falling back to
 * 0. Every selection writes the list index to SearchSettings and selects it on the main
 * dictionary, which the accessors return.
 */
package com.evrivo.core;

import java.util.List;

public final class DictionarySelector {
    private DictionaryManager registry;

    private List dictionaryIds;
    private int currentIndex;

    /**
     * Creates selector for current dictionary state
     * 
     * @param registry
     *            current registry which contains dictionaries
     */
    public DictionarySelector(DictionaryManager registry) {
        this.registry = registry;
        this.dictionaryIds = registry.getDictionaryList();
        // indexOf turns the saved list index into a position; an index not in the list gives -1.
        this.currentIndex = dictionaryIds.indexOf(SearchSettings
                .getActiveListIndex());
        if (this.currentIndex == -1)
            this.currentIndex = 0;
    }

    private void applyIndex(int wordListIndex) {
        SearchSettings.setActiveListIndex(wordListIndex);
        registry.getMainDictionary().selectWord(wordListIndex);
    }

    /**
     * Reapplies the stored position on every call, so the main dictionary is put back on this list
     * even if other code selected another one.
     */
    public Dictionary getCurrentDictionary() {
        applyCurrentIndex();
        return registry.getMainDictionary();
    }

    /**
     * Move selector to specified dictionary
     * 
     * @param wordListIndex
     *            index of dictionary to select
     * @return true in case of success
     */
    public boolean selectDictionary(int wordListIndex) {
        // Takes a list index, not a position. For lists [2, 5, 7], index 5 gives position 1, while
        // 4 returns false and changes nothing.
        int result = dictionaryIds.indexOf(wordListIndex);
        if (result != -1) {
            currentIndex = result;
            applyCurrentIndex();

            return true;
        }

        return false;
    }

    /**
     * Takes a raw list index and, unlike selectDictionary, leaves currentIndex unchanged.
     */
    public Dictionary moveTo(int currentIndex) {
        applyIndex(currentIndex);

        return registry.getMainDictionary();
    }

    public boolean isCurrentSupported() {
        return getCurrentDictionary().hasPairedList();
    }

    public void applyCurrentIndex() {
        // With no dictionary lists, nothing is selected and position 0 is never read.
        if (dictionaryIds.isEmpty())
            return;
        applyIndex((Integer) dictionaryIds.get(currentIndex));
    }
}
