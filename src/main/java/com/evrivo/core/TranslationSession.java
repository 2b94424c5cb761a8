/*
 * Builds a translation from engine callbacks into an HtmlBuilder styled from the given dictionary,
 * then renders it as text. Selecting word list 0 starts the builder, or in buffered mode adds a
 * BlankToken instead. Each token passed to onTranslation is appended. readText ends the builder
 * and returns its text, while onComplete only sets the ready flag.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.translation.HtmlBuilder;
import com.evrivo.translation.token.BlankToken;
import com.evrivo.translation.token.Token;
import com.evrivo.wrappers.engine.EngineCallback;

public class TranslationSession implements EngineCallback {

    private final HtmlBuilder session;
    /**
     * Read by onWordListSelected each time list 0 is selected, so it must be set before that
     * callback arrives.
     */
    private boolean buffered;

    private boolean ready;

    public TranslationSession(Context context, Dictionary dictionary){
        this.session=new HtmlBuilder(context);
        session.setStyles(dictionary.getStyleInfo());
        session.setOverrideDictionary(dictionary);
    }
    @Override
    public final void onWordListSelected(int i) {
        // Any list index other than 0 is ignored.
        switch (i) {
            case 0:
                if(buffered)
                    session.addEntry(new BlankToken());
                else
                    session.begin();
                break;
            default:
                break;
        }
    }

    public final void addItem(WordItem i) {
        session.setWord(i);
    }

    public final void setBuffered(boolean b) {
        this.buffered=b;
    }

    @Override
    public boolean onTranslation(Token token) {
        session.addEntry(token);
        // Returns true for every token.
        return true;
    }

    public final WordItem getCurrentItem() {
        return session.getWord();
    }

    @Override
    public final void onComplete() {
        ready=true;
    }

    public final String readText() {
        session.end();
        session.getHistory();
        return session.toText();
    }
}
