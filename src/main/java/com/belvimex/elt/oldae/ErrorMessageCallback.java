/*
 * Converter that shows its String argument in a yes/no dialog. Confirming runs
 * DictionaryOpenRunnable, which deletes and re-downloads this product's files of this type.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;

final class ErrorMessageCallback implements Converter {

    final Activity activity;
    final Product product;
    final DictType type;

    ErrorMessageCallback(Activity activity, Product product, DictType type) {
        this.activity = activity;
        this.product = product;
        this.type = type;
    }

    @Override
    public final Object apply(Object argument) {
        DialogHelper.showYesNoDialog(activity, (String) argument, new DictionaryOpenRunnable(this));
        return null;
    }
}
