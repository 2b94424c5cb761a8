package com.belvimex.elt.oldae;

/**
 * A price as the store shows it.
 */
public final class Price {
    /** No price known (the store has not answered yet). */
    public static final Price ZERO = new Price("");

    public final String text;

    /**
     * Built only in this package, from a stored store price; ZERO stands for none.
     */
    Price(String text) {
        this.text = text;
    }
}
