// Stand-in for Samsung IAP SDK value objects (the SDK can't be had): an item offered for sale.
package com.torvibex.vending.samsung.vo;

public class ItemVO extends BaseVO {

    public ItemVO(String itemId, String itemName, String itemDesc, String itemPriceString, String reserved1, String reserved2) {
        super(itemId, itemName, itemDesc, itemPriceString, reserved1, reserved2);
    }
}
