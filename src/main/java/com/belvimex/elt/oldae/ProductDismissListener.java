/*
 * Dismiss listener for the product fragment's dialog.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final class ProductDismissListener implements DialogInterface.OnDismissListener {

    final ProductFragment fragment;
    final Product product;

    ProductDismissListener(ProductFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Acts only when the dismissed dialog is still the fragment's current one. Dismissing a
        // replaced dialog therefore neither resets the fragment nor removes the product's
        // notifications.
        if(dialog == fragment.dialog) {
            fragment.onDismissed();
            DictionaryDownloadManager.getInstance().removeNotifications(product, true);
        }
    }
}
