/*
 * Token without text that holds list fields: marker, ordered flag, item index and depth.
 */
package com.evrivo.translation.token;

public final class ListToken extends Token {

    public String marker;
    public boolean ordered;
    public int itemIndex;
    public int depth;

    public ListToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
