/*
 * Token without text that adds an example string and a marked flag.
 */
package com.evrivo.translation.token;

public final class ExampleToken extends Token {

    public String example;
    public boolean marked;

    public ExampleToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
