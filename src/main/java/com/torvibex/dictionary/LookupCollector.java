/*
 * Translation session for offscreen lookups. It inspects each token the engine produces, records
 * whether word and note tokens carry an in-app label, and counts every other token.
 */
package com.torvibex.dictionary;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.TranslationSession;
import com.evrivo.translation.html.HtmlRenderer;
import com.evrivo.translation.token.NoteToken;
import com.evrivo.translation.token.Token;
import com.evrivo.translation.token.WordToken;

final class LookupCollector extends TranslationSession {

    private int itemCount = 0;
    private boolean hasMatch = false;

    public LookupCollector(Context context, Dictionary session) {
        super(context, session);
    }

    public final boolean hasResult() {
        return hasMatch;
    }

    @Override
    public final boolean onTranslation(Token token) {
        boolean result;
        // test if the token is some info blocks
        if (token instanceof WordToken || token instanceof NoteToken) {
            boolean isInfoBlock;
            if (token instanceof WordToken) {
                isInfoBlock = HtmlRenderer.isInAppLabel(((WordToken) token).form);
            } else if (token instanceof NoteToken) {
                isInfoBlock = HtmlRenderer.isInAppLabel(((NoteToken) token).note);
            } else {
                throw new IllegalArgumentException("Method support only InfoBlock & UiElementBlock");
            }

            // Each word or note token overwrites the flag, so it reflects the last such token. The
            // return value is true when that token is not an in-app label.
            hasMatch = isInfoBlock;
            result = !isInfoBlock;
        } else {
            // The count is compared before it is incremented, so the first 101 other tokens return
            // false and the 102nd onward return true.
            result = itemCount++ > 100;
        }
        return result;
    }
}
