/*
 * Collects the output of one translation. As the engine callback, it feeds each token both to an
 * HTML builder and to a word-list span renderer, both set up from the dictionary passed in.
 * Callers add the word, let the engine translate, read renderHtml and getWordListText, then call
 * reset to finish both builders and clear the pending flag.
 */
package com.evrivo.core.remote;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.HtmlBuilder;
import com.evrivo.translation.html.ChainWriter;
import com.evrivo.translation.render.SpanRenderer;
import com.evrivo.translation.token.Token;
import com.evrivo.wrappers.engine.EngineCallback;

/**
 * Translates dictionary search results.
 */
final class TranslationSession implements EngineCallback {
    
    private boolean pending = false;
    
    private HtmlBuilder translator;
    
    private SpanRenderer wordList;
    
    public TranslationSession(Context context, Dictionary dictionary) {
        translator = new HtmlBuilder(context);
        translator.setStyles(dictionary.getStyleInfo());
        translator.setOverrideDictionary(dictionary);
        translator.setExternalRenderer(new ChainWriter(translator));
        wordList = new SpanRenderer(dictionary);
    }

    public final String renderHtml() {
        translator.end();
        return translator.toText();
    }
    
    public final String getWordListText() {
        wordList.buildSpans();
        return wordList.getSpanned().toString();
    }

    public final void addWord(WordItem word) {
        translator.setWord(word);
    }
    
    @Override
    public final void onWordListSelected(int listType) {
        switch (listType) {
            // Only list type 0 starts the builders; other types leave them untouched.
            case 0:
                translator.begin();
                wordList.withOutput();
                break;
        }
    }

    @Override
    public final boolean onTranslation(Token token) {
        translator.addEntry(token);
        wordList.renderToken(token);
        return true;
    }

    @Override
    public final void onComplete() {
        // Raised on completion and read by TranslationHelper; only reset lowers it.
        pending = true;
    }
    
    public final boolean isPending() {
        return pending;
    }

    public final void reset() {
        translator.finish();
        wordList.finish();
        pending = false;
    }
}
