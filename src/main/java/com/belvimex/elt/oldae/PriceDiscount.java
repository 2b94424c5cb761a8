package com.belvimex.elt.oldae;

/**
 * The store price of a product and the discount the catalog gives on it.
 */
public final class PriceDiscount {
    public final Price listPrice;
    /**
     * Read from the product's generic vars "discount"; 0 when absent.
     */
    public final int discountPercent;

    PriceDiscount(Price listPrice, int discountPercent) {
        this.listPrice = listPrice;
        this.discountPercent = discountPercent;
    }
}
