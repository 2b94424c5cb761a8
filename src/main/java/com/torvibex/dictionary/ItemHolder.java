/*
 * Plain holder for a product, its label and its license type.
 */
package com.torvibex.dictionary;

import com.belvimex.elt.oldae.Product;

final class ItemHolder {
    Product product;
    String label;
    LicenseType productInfo;
}
