package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemTransform;

final class ThesaurusWordMapper implements WordItemTransform {
    final com.evrivo.translation.TranslationInfo translation;
    final WordsFragmentThesaurus thesaurus;

    ThesaurusWordMapper(WordsFragmentThesaurus thesaurus, com.evrivo.translation.TranslationInfo translation) {
        this.thesaurus = thesaurus;
        this.translation = translation;
    }

    @Override
    public final WordItem transform(WordItem wordItem) {
        return wordItem.copyWith(translation.details);
    }
}
