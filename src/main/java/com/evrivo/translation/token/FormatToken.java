/*
 * Token without text that holds format fields: bold, font name, size, colour, weight and align;
 * other token classes extend it.
 */
package com.evrivo.translation.token;

public class FormatToken extends Token {

    public boolean bold;
    public String fontName;
    public int size;
    public int color;
    public int weight;
    public int align;

    public FormatToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
