/*
 * Token without text that holds start and end indexes and offsets plus an inverted flag.
 */
package com.evrivo.translation.token;

public final class RangeToken extends Token {

    public int startIndex;
    public int endIndex;
    public int startOffset;
    public int endOffset;
    public boolean inverted;

    public RangeToken(int styleId, int kind) {
        super(styleId, null, kind);

        // Both indexes start at -1, while the offsets keep the default 0.
        startIndex = -1;
        endIndex = -1;
    }
}
