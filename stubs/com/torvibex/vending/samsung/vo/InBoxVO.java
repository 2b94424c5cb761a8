// Stand-in for Samsung IAP SDK value objects (the SDK can't be had): an item in the user's purchase inbox.
package com.torvibex.vending.samsung.vo;

public class InBoxVO extends BaseVO {
    private final String paymentId;
    private final String purchaseDate;

    public InBoxVO(String itemId, String itemName, String itemDesc, String itemPriceString, String reserved1, String reserved2, String paymentId, String purchaseDate) {
        super(itemId, itemName, itemDesc, itemPriceString, reserved1, reserved2);
        this.paymentId = paymentId;
        this.purchaseDate = purchaseDate;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }
}
