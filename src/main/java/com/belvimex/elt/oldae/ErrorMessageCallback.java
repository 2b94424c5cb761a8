package com.belvimex.elt.oldae;

import android.app.Activity;

final class ErrorMessageCallback implements Converter {

    final Activity activity;
    final Product2 product;
    final DictType type;

    ErrorMessageCallback(Activity activity, Product2 product, DictType type) {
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
