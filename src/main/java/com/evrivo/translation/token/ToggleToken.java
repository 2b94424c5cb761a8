/*
 * Token without text that carries disabled and checked flags.
 */
package com.evrivo.translation.token;

public final class ToggleToken extends Token {

    public boolean disabled;
    public boolean checked;

    public ToggleToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
