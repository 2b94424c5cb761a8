/*
 * Receives the available in-app item list for SamsungBillingTask, releases the billing connection,
 * and turns the list into a ProductsResult for the owner. A null or empty list becomes an UNKNOWN
 * error. Otherwise the items pass through BillingUtils.filterOemItems and are mapped to
 * ProductDetails.
 */
package com.belvimex.elt.oldae;

import com.torvibex.vending.BillingHelper;
import com.torvibex.vending.samsung.results.AvaliableIAP;
import com.torvibex.vending.samsung.results.listeners.IAvaliableIAP;
import com.torvibex.vending.samsung.vo.BaseVO;

import java.util.ArrayList;
import java.util.Collection;

final class AvailableItemsListener implements IAvaliableIAP {
    final SamsungBillingTask owner;


    AvailableItemsListener(final SamsungBillingTask owner) {
        super();
        this.owner = owner;
    }


    private static ArrayList<BillingHelper.ProductDetails> toProductDetails(final Collection<? extends BaseVO> iaps) {
        final ArrayList<BillingHelper.ProductDetails> result = new ArrayList<BillingHelper.ProductDetails>(iaps.size());

        for (final BaseVO item : iaps) {
            // The uppercased reserved1 value serves as the product id, and every item is typed
            // "inapp".
            final BillingHelper.ProductDetails details = new BillingHelper.ProductDetails(item.getReserved1().toUpperCase(), "inapp", item.getItemPriceString(), item.getItemName(), item.getItemDesc());
            result.add(details);
        }

        return result;
    }


    @Override
    public void avaliableIAP(final AvaliableIAP result) {
        // Released first, so the connection is closed whatever the result turns out to be.
        this.owner.release();

        final BillingHelper.ProductsResult finalResult;

        if ((result.avaliable == null) || result.avaliable.isEmpty()) {
            // With an error set, BillingTask.onProductsResult stops at its error check and never
            // reads the null list.
            finalResult = new BillingHelper.ProductsResult(BillingHelper.Error.UNKNOWN, null);
        } else {
            final Collection<? extends BaseVO> filteredIAPs = BillingUtils.filterOemItems(result.avaliable);
            finalResult = new BillingHelper.ProductsResult(null, toProductDetails(filteredIAPs));
        }

        this.owner.onProductsResult(finalResult);
    }
}
