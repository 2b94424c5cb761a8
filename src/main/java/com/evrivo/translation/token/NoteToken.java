/*
 * Token without text that carries a note string and a hidden flag.
 */
package com.evrivo.translation.token;

public final class NoteToken extends Token {

    public String note;
    public boolean hidden;

    public NoteToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
