package com.evrivo.core;

import com.evrivo.translation.TranslationEntry;

public interface WordItemListener {

    void onWordItemReady(WordItem wordItem);

    void onTranslationReady(TranslationEntry entry);
}
