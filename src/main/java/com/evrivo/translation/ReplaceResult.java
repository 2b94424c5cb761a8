/*
 * Three integer outcome codes, one to three, in a holder that cannot be instantiated.
 */
package com.evrivo.translation;

public final class ReplaceResult
{
    public static final int REPLACED = 1;
    public static final int START_NOT_FOUND = 2;
    public static final int END_NOT_FOUND = 3;

    private ReplaceResult()
    {
    }
}
