/*
 * Token without text that holds table fields: rows, columns, span, cell index and a header flag.
 */
package com.evrivo.translation.token;

public final class TableToken extends Token {

    public int rows;
    public int cols;
    public int span;
    public int cellIndex;
    public boolean header;

    public TableToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
