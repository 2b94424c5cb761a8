/*
 * Reads the product's "ivs_id" generic variable and returns null when it is absent or holds the
 * string "null".
 */
package com.belvimex.elt.oldae;

public enum IvsIdSetting {
    IVS_ID("ivs_id");

    private final String key;

    IvsIdSetting(String key) {
        this.key = key;
    }

    public static String getIvsId(Product product) {
        String ivsId = null;
        String productIvsId = product.getGenericVars().optString(IVS_ID.key, null);
        if (!"null".equals(productIvsId))
            ivsId = productIvsId;
        return ivsId;
    }
}
