package com.belvimex.elt.oldae;

/**
 * A function from one value to another, used for the callbacks of the storage and download dialogs.
 */
public interface Converter<A, B> {
    /**
     * Callers whose result is unused may return null.
     */
    B apply(A value);
}
