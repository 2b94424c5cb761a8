/*
 * Transform that copies each word item and sets the copy's query to the anchor of the navigation
 * request given at construction; the thesaurus reference is stored but not read here.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemTransform;

final class ThesaurusWordMapper implements WordItemTransform {
    final com.evrivo.translation.NavigationRequest translation;
    final WordsFragmentThesaurus thesaurus;

    ThesaurusWordMapper(WordsFragmentThesaurus thesaurus, com.evrivo.translation.NavigationRequest translation) {
        this.thesaurus = thesaurus;
        this.translation = translation;
    }

    @Override
    public final WordItem transform(WordItem wordItem) {
        return wordItem.copy().setQuery(translation.anchor);
    }
}
