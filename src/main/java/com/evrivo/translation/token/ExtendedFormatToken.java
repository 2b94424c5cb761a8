/*
 * Format token that adds a script string to the inherited format fields.
 */
package com.evrivo.translation.token;

public final class ExtendedFormatToken extends FormatToken {

    public String script;

    public ExtendedFormatToken(int styleId, int kind) {
        super(styleId, kind);
    }
}
