package com.belvimex.elt.oldae;

/**
 * Product created only from its id and language codes, without JSON data.
 */
final class SimpleProduct extends Product {
    /**
     * Creates a simple Product.
     *
     * @param productId    Product code
     * @param languageFrom Dictionary "from" language code
     * @param languageTo   Dictionary "to" language code
     */
    SimpleProduct(final String productId, final String languageFrom, final String languageTo) {
        // All state is held by Product; this subclass adds no fields or behavior.
        super(productId, languageFrom, languageTo);
    }



}
