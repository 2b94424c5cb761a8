/*
 * Token without text that adds a public clickable flag to the base fields.
 */
package com.evrivo.translation.token;

public final class ClickableToken extends Token {

    public boolean clickable;

    public ClickableToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
