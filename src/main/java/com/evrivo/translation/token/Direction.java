/*
 * Enum with the two constants Open and Close.
 */
package com.evrivo.translation.token;

public enum Direction {

    Open,
    Close;
}
