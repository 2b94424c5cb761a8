/*
 * Token that keeps its text and adds a heading level and a numbered flag.
 */
package com.evrivo.translation.token;

public final class HeadingToken extends Token {

    public int headingLevel;
    public boolean numbered;

    public HeadingToken(int styleId, String text, int kind) {
        super(styleId, text, kind);
    }
}
