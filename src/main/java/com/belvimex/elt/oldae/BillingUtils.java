/*
 * Maps billing error codes to string resources, looks up item ids by product id, converts inbox
 * entries into BillingHelper.PurchaseInfo objects, and splits items into OEM and non-OEM sets. All
 * methods are static and hold no state. The collections are raw, so each element is cast to BaseVO
 * or InBoxVO at run time.
 */
package com.belvimex.elt.oldae;

import com.torvibex.vending.BillingHelper;
import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.vo.BaseVO;
import com.torvibex.vending.samsung.vo.InBoxVO;
import com.evrivo.core.BuildMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class BillingUtils {

    /**
     * Several codes share one message; for example BIND_FAIL and INIT_IAP_FAIL both give
     * iap_error_iap_package. Any code without a case throws IllegalArgumentException, so a new
     * Billing.Error constant needs a case here. A null errorCode fails in the switch itself.
     */
    public static int getErrorMessageRes(Billing.Error errorCode) {
        int result;
        switch (errorCode) {
            case AUTHENTICATION_UNDEFINED:                 // -> authentication error
                result = R.string.iap_error_authentication_getpurchased_getavaliable;
                break;
            case ALREADY_PURCHASED:                        // -> already purchased
                result = R.string.iap_error_already_purchased;
                break;
            case UPDATE_IAP_PACKAGE:
            case NOTFOUND_IAP_PACKAGE:
            case INVALID_IAP_PACKAGE:
            case INIT_IAP_FAIL:
            case BIND_FAIL:
                result = R.string.iap_error_iap_package;
                break;
            case PRODUCT_DOES_NOT_EXIST:
            case UNDEFINED:
            case GET_AVALIABLE_FAIL:
            case GET_PURCHASED_FAIL:
                result = R.string.iap_error_undefined_or_product_does_not_exist;
                break;
            // PAYMENT_FAILED, PAYMENT_NO_DATA_IAP and PAYMENT_VERIFY_FAILED all resolve to the
            // same payment-failed message.
            case PAYMENT_FAILED:
                result = R.string.iap_error_payment_failed;
                break;
            case PAYMENT_NO_DATA_IAP:
                result = R.string.iap_error_payment_failed;
                break;
            case PAYMENT_VERIFY_FAILED:
                result = R.string.iap_error_payment_failed;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }

    /**
     * Returns the item id of the first element whose reserved1 equals productId, ignoring case, or
     * null when none matches. Any exception during the scan is swallowed and also yields null, for
     * example a null reserved1 or an element that is not a BaseVO.
     */
    public static String findItemId(Collection items, String productId) {
        try {
            for (Iterator it = items.iterator(); it.hasNext(); ) {
                BaseVO item = (BaseVO) it.next();
                if (item.getReserved1().equalsIgnoreCase(productId)) {
                    return item.getItemId();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Produces one PurchaseInfo per InBoxVO, in iteration order. The payment id, purchase date and
     * reserved1 come from each entry, and reserved1 fills two arguments. The other arguments are
     * fixed strings.
     */
    public static ArrayList toPurchaseInfos(Collection inbox) {
        ArrayList items = new ArrayList();
        for (Iterator it = inbox.iterator(); it.hasNext(); ) {
            InBoxVO item = (InBoxVO) it.next();
            BillingHelper.PurchaseInfo purchased =
                    new BillingHelper.PurchaseInfo(item.getPaymentId(), "package.name",
                            item.getReserved1(), item.getPurchaseDate(),
                            "0", item.getReserved1(), "purchaseToken");
            items.add(purchased);
        }
        return items;
    }

    /**
     * Filter out OEM or non-OEM items, depending on whether application is installed as system one
     * (or runs in test build mode) or not.
     *
     * @return List of items passing such filter.
     */
    public static ArrayList filterOemItems(Collection items) {
        // Test build mode counts as a system install, so test builds see the OEM items.
        boolean isRelevantItem, isSystemApp = AppHelper.isSystemApp() || BuildMode.current == BuildMode.TEST;
        // The initial capacity is about half the input plus two; for example, 10 items give 7.
        ArrayList filtered = new ArrayList(items.size() / 2 + 2);
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            BaseVO item = (BaseVO) it.next();
            // An item whose reserved2 is "oem" in any case passes only for system apps, and every
            // other item passes only for non-system apps. Each item is therefore kept in exactly
            // one of the two modes.
            isRelevantItem = "oem".equalsIgnoreCase(item.getReserved2()) ? isSystemApp : !isSystemApp;
            if (isRelevantItem)
                filtered.add(item);
        }
        return filtered;
    }
}
