// Stand-in for Samsung IAP SDK value objects (the SDK can't be had): the server verification of a purchase.
package com.torvibex.vending.samsung.vo;

public class VerificationVO {
    private final String itemId;

    public VerificationVO(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
