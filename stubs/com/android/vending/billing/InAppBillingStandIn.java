// Stand-in for the Google Play billing service (can't be had): answers unpaid. Nothing is owned, no prices are
// known and a purchase is never completed (BILLING_UNAVAILABLE). Only a test's own call to setOwnedForTest makes
// it report owned items (then buying one of them answers ALREADY_OWNED, and consuming drops it); setPriceForTest
// gives an item a price that the store's item details then report.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStandIn extends IInAppBillingService.Stub {
    private static final Set<String> owned = new LinkedHashSet<String>();
    private static final Map<String, String> prices = new HashMap<String, String>();

    // for tests only: the price the store's item details report for a product id
    public static synchronized void setPriceForTest(String productId, String price) {
        prices.put(productId, price);
    }

    // for tests only: the product ids the stand-in reports as owned (none clears)
    public static synchronized void setOwnedForTest(String... productIds) {
        owned.clear();
        for (String id : productIds)
            owned.add(id);
    }

    private static Bundle answer(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        synchronized (InAppBillingStandIn.class) {
            for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (prices.containsKey(id)) {
                    try {
                        details.add(new JSONObject().put("productId", id).put("type", type).put("price", prices.get(id))
                                .put("title", id).put("description", "").toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        Bundle bundle = answer(0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        synchronized (InAppBillingStandIn.class) {
            // Only a response code: unlike the Play service, no BUY_INTENT is ever returned, so no
            // purchase flow can start.
            return answer(owned.contains(sku) ? 7 : 3);
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        synchronized (InAppBillingStandIn.class) {
            for (String id : owned) {
                items.add(id);
                try {
                    data.add(new JSONObject().put("orderId", "standin." + id).put("packageName", packageName).put("productId", id)
                            .put("purchaseTime", 0L).put("purchaseState", 0).put("developerPayload", "").put("purchaseToken", id).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle bundle = answer(0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        // Unlike the Play service, no INAPP_DATA_SIGNATURE_LIST is put, and type and
        // continuationToken are ignored.
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (InAppBillingStandIn.class) {
            return owned.remove(purchaseToken) ? 0 : 8;
        }
    }
}
