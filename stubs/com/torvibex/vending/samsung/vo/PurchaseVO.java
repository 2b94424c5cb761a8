// Stand-in for Samsung IAP SDK value objects (the SDK can't be had): the payment answer of a purchase.
package com.torvibex.vending.samsung.vo;

public class PurchaseVO {
    private final String itemId;

    public PurchaseVO(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
