/*
 * Token without text that adds a form string and a capitalized flag.
 */
package com.evrivo.translation.token;

public final class WordToken extends Token {

    public String form;
    public boolean capitalized;

    public WordToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
