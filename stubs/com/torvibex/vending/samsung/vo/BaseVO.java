// Stand-in for Samsung IAP SDK value objects (the SDK can't be had): fields common to an in-app item.
package com.torvibex.vending.samsung.vo;

/**
 * Holds six strings as passed, read back by getters; InBoxVO and ItemVO pass theirs through this
 * constructor.
 */
public class BaseVO {
    private final String itemId;
    private final String itemName;
    private final String itemDesc;
    private final String itemPriceString;
    private final String reserved1;
    private final String reserved2;

    public BaseVO(String itemId, String itemName, String itemDesc, String itemPriceString, String reserved1, String reserved2) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.itemPriceString = itemPriceString;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemPriceString() {
        return itemPriceString;
    }

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }
}
