package com.belvimex.elt.oldae;

/**
 * Defines the various purchase or restore result enumerated values.
 */
public enum PurchaseStatus {
    /**
     * The outcome stored as the first element of the pairs passed to handleResult.
     */
    SUCCESS, ERROR, CANCELED
}
