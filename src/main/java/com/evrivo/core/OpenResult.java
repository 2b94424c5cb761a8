/*
 * Two integer result codes, zero and one, in a class that cannot be instantiated.
 */
package com.evrivo.core;

public final class OpenResult {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    private OpenResult() {
    }
}
