/*
 * Integer codes for a search match outcome, one to four; values() returns a fresh copy each call,
 * so callers cannot change the shared array.
 */
package com.evrivo.core;

public final class MatchResult {
    public static final int NOT_FOUND = 1;
    public static final int FOUND = 2;
    public static final int EXACT = 3;
    public static final int INVALID = 4;
    private static final int[] VALUES = new int[] {NOT_FOUND, FOUND, EXACT, INVALID};

    private MatchResult() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
