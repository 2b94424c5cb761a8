package com.torvibex.dictionary;

import com.belvimex.elt.oldae.Product2;

final class ItemHolder {
    Product2 product;
    String label;
    LicenseType productInfo;
}
