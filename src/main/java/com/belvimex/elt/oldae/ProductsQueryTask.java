/*
 * Background AsyncTask for AsyncBillingTask. It collects every catalog product id, pauses briefly,
 * and asks BillingHelper for their details. It then passes the result to the owner on the UI
 * thread.
 */
package com.belvimex.elt.oldae;

import android.os.AsyncTask;

import com.torvibex.vending.BillingHelper;

import java.util.ArrayList;

final class ProductsQueryTask extends AsyncTask {
    final AsyncBillingTask owner;


    ProductsQueryTask(final AsyncBillingTask owner) {
        super();
        this.owner = owner;
    }


    private BillingHelper.ProductsResult queryProducts() {
        final ArrayList<String> productIds = new ArrayList<String>();

        for (final Product product : Catalog.getInstance().getProducts()) {
            productIds.add(product.productId);
        }
        // short pause before querying
        synchronized (this) {
            try {
                this.wait(345);
            } catch (final InterruptedException e) {
                // ignored
            }
        }

        // create helper
        final BillingHelper helper = new BillingHelper(this.owner.activity);

        // call to helper
        return helper.getProductsDetails(productIds);
    }


    @Override
    protected Object doInBackground(final Object[] args) {
        return queryProducts();
    }


    @Override
    protected void onPostExecute(final Object result) {
        // AsyncTask does not call this after cancellation, so a stopped task reports nothing.
        this.owner.onProductsResult((BillingHelper.ProductsResult) result);
    }
}
