/*
 * Empty placeholder token: style 0, empty text, kind BLANK, length 0.
 */
package com.evrivo.translation.token;

public final class BlankToken extends Token {

    public BlankToken() {
        super(0, "", BlockType.BLANK);
    }
}
