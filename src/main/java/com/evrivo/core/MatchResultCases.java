/*
 * Table for the switch in PenReaderInput.hasWordsStartingWith: the slot at a MatchResult value
 * minus one holds case 1 to 4, and slots never set stay 0. A guard around each assignment lets the
 * table load even if a constant is missing.
 */
package com.evrivo.core;

final class MatchResultCases {

    static final int[] cases = new int[MatchResult.values().length];

    static {
        try {
            cases[MatchResult.NOT_FOUND - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[MatchResult.FOUND - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[MatchResult.EXACT - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[MatchResult.INVALID - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
