/*
 * Token without text that carries a single enabled flag.
 */
package com.evrivo.translation.token;

public final class FlagToken extends Token {

    public boolean enabled;

    public FlagToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
