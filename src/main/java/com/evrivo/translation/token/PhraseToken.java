/*
 * Token without text that adds a label and a quoted flag.
 */
package com.evrivo.translation.token;

public final class PhraseToken extends Token {

    public String label;
    public boolean quoted;

    public PhraseToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
