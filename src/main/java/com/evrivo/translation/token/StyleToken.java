/*
 * Token without text that holds layout fields: font size, italic, weight, indent, padding, margin
 * and spacing, which defaults to 0.
 */
package com.evrivo.translation.token;

public final class StyleToken extends Token {

    public int fontSize;
    public boolean italic;
    public int weight;
    public int indent;
    public int padding;
    public int margin;
    public int spacing = 0;

    public StyleToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
