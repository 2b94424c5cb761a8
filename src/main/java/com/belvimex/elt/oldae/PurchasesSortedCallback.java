package com.belvimex.elt.oldae;

import java.util.ArrayList;

/**
 * Signals that the product purchases have been sorted.
 */
public interface PurchasesSortedCallback {
    /**
     * Signals that the product purchases have been sorted.
     * @param purchased the list of purchased products.
     * @param unpurchased the list of non-purchased products.
     */
    void onPurchasesSorted(ArrayList<Product> purchased, ArrayList<Product> unpurchased);
}
