/*
 * Click handler that starts the purchase flow for the application's product from the owner's
 * activity through AppUtils.buyProduct.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.core.AppUtils;

final class DictionaryClickListener implements View.OnClickListener {

    final WordsFragmentDictionary owner;

    DictionaryClickListener(WordsFragmentDictionary owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.buyProduct(owner.activity, LaunchApplication.getProduct());
    }
}
