/*
 * Token without text that carries an integer value and a reset flag.
 */
package com.evrivo.translation.token;

public final class CounterToken extends Token {

    public int value;
    public boolean reset;

    public CounterToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
