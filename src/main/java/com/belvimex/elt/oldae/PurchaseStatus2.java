/*
 * Keeps in the BuyState SharedPreferences how each product is owned, and answers whether it may be
 * used now. Per product, keys carry the product id after a prefix: "st_" holds the status name,
 * "su_" a serial's last valid day, "sn_" the serial, "ie_" the IVS end in milliseconds. "pr_" keys
 * hold store prices under the lowercased id, and "price_sync" holds the time of the last price
 * save. isAvailable joins the status with those end dates. Each writer makes a single synchronous
 * commit.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.component.ivs.model.IvsActivatedSerial;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.BillingHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * How a product is owned, as the billing answers, restores, serial and IVS checks recorded it (BuyState prefs).
 * A product is owned only when one of them said so and its serial or IVS period has not ended.
 */
public enum PurchaseStatus2 {
    /**
     * NONE is what getStatus returns for a product with no stored status.
     */
    NONE, IN_APP, STANDALONE, SERIAL, IVS_SERIAL;

    private static SharedPreferences prefs() {
        return PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.BuyState);
    }

    public static PurchaseStatus2 getStatus(Product product) {
        // The status is stored by constant name, so renaming a constant orphans the values already
        // saved.
        return valueOf(prefs().getString("st_" + product.productId, NONE.name()));
    }

    public static boolean isAvailable(Product product) {
        switch (getStatus(product)) {
            case NONE:
                return false;
            case SERIAL:
                // A serial without a stored end date counts as owned with no limit.
                String until = prefs().getString("su_" + product.productId, null);
                if (until != null) {
                    try {
                        // valid through the whole last day
                        return System.currentTimeMillis() < new SimpleDateFormat("yyyy-MM-dd").parse(until).getTime() + 24 * 60 * 60 * 1000L;
                    } catch (ParseException e) {
                        // An end date that cannot be parsed counts as not owned.
                        return false;
                    }
                }
                return true;
            case IVS_SERIAL:
                Long end = getIvsEndDate(product);
                // No IVS end means no limit. Otherwise one day is added, so the serial stays
                // usable through the end day.
                return end == null || System.currentTimeMillis() < end.longValue() + 24 * 60 * 60 * 1000L;
            default:
                // IN_APP and STANDALONE never expire.
                return true;
        }
    }

    static void savePurchase(Product product, PurchaseStatus2 status) {
        // commit writes synchronously, so a following getStatus on any thread sees the new status.
        prefs().edit().putString("st_" + product.productId, status.name()).commit();
    }

    /** Forgets an in-app purchase that the store no longer reports (refund). */
    static void clearPurchase(Product product) {
        // Only an IN_APP status is removed, so a serial, standalone or IVS ownership survives a
        // refund of the store purchase.
        if (getStatus(product) == IN_APP) {
            prefs().edit().remove("st_" + product.productId).commit();
        }
    }

    static void saveSerial(Product product, String serial, String validUntil) {
        // Status, serial and end date go in one commit, so isAvailable never sees SERIAL without
        // its date.
        prefs().edit().putString("st_" + product.productId, SERIAL.name()).putString("sn_" + product.productId, serial)
                .putString("su_" + product.productId, validUntil).commit();
    }

    public static boolean hasIvsSerial(Product product) {
        return getStatus(product) == IVS_SERIAL;
    }

    public static Long getIvsEndDate(Product product) {
        long end = prefs().getLong("ie_" + product.productId, -1);
        // -1 marks a missing key. A stored end of exactly -1 would also read as no end date.
        return end == -1 ? null : Long.valueOf(end);
    }

    /** Records the activated IVS serials (product to serial); a product already bought otherwise keeps its status. */
    public static void saveIvsSerials(Map serials) {
        SharedPreferences.Editor editor = prefs().edit();
        // Keys must be Product and values IvsActivatedSerial, or the casts throw.
        for (Object o : serials.keySet()) {
            Product product = (Product) o;
            PurchaseStatus2 status = getStatus(product);
            // A product already owned as IN_APP, STANDALONE or SERIAL is left as it is. An earlier
            // IVS status is refreshed with the new end date.
            if (status == NONE || status == IVS_SERIAL) {
                Long end = ((IvsActivatedSerial) serials.get(o)).getEndDate();
                editor.putString("st_" + product.productId, IVS_SERIAL.name());
                if (end == null) {
                    // A serial without an end date removes any older end, so the product becomes
                    // unlimited.
                    editor.remove("ie_" + product.productId);
                } else {
                    editor.putLong("ie_" + product.productId, end.longValue());
                }
            }
        }
        editor.commit();
    }

    public static void clearIvsSerial(Product product) {
        if (hasIvsSerial(product)) {
            // The end date is removed together with the status, but only when the product is owned
            // through IVS.
            prefs().edit().remove("st_" + product.productId).remove("ie_" + product.productId).commit();
        }
    }

    public static List filterByStatus(PurchaseStatus2 status, List products) {
        LinkedList result = new LinkedList();
        for (Object product : products) {
            // Builds a new list and leaves the input unchanged. Elements must be Product.
            if (getStatus((Product) product) == status) {
                result.add(product);
            }
        }
        return result;
    }

    public static void savePrices(Context context, ArrayList<BillingHelper.ProductDetails> details) {
        SharedPreferences.Editor editor = prefs().edit();
        for (BillingHelper.ProductDetails item : details) {
            // Ids are lowercased here and in getPrices, so the store's id and the catalog's id
            // match whatever their case.
            editor.putString("pr_" + item.productId.toLowerCase(), item.price);
        }
        // The sync time is stored even when details is empty, which postpones the next sync due by
        // a day.
        editor.putLong("price_sync", System.currentTimeMillis()).commit();
    }

    /** @return <code>true</code> when the prices were not asked from the store for a day */
    public static boolean isPriceSyncDue(Context context) {
        // With no sync stored, the default 0 makes a sync due at once.
        return System.currentTimeMillis() - prefs().getLong("price_sync", 0) > 24 * 60 * 60 * 1000L;
    }

    public static PriceDiscount getPrices(Product product) {
        String price = prefs().getString("pr_" + product.productId.toLowerCase(), null);
        // A product whose price was never stored gets Price.ZERO. The discount is the product's
        // "discount" generic var, or 0.
        return new PriceDiscount(price == null ? Price.ZERO : new Price(price), product.getGenericVars().optInt("discount", 0));
    }
}
