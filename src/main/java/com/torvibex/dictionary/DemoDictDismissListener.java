/*
 * Reacts when a WordsFragment's dialog is dismissed. If it is still the fragment's current dialog,
 * the reference is cleared. The demo dictionary for the stored product is then opened if its files
 * are in assets or already downloaded. Otherwise the user is sent to the dictionary-finding
 * screen.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.DictionaryDownloadManager;
import com.belvimex.elt.oldae.DownloadState;
import com.belvimex.elt.oldae.Navigator;
import com.belvimex.elt.oldae.FilterType;
import com.belvimex.elt.oldae.InfoType;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.ProductOpener;

final class DemoDictDismissListener implements DialogInterface.OnDismissListener {

    final WordsFragment fragment;
    final Product dictionaryInfo;

    DemoDictDismissListener(WordsFragment fragment, Product dictionaryInfo) {
        this.fragment = fragment;
        this.dictionaryInfo = dictionaryInfo;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A dismissal of a dialog that has since been replaced is ignored, so only the current
        // dialog clears the field and triggers navigation.
        if (dialog == fragment.dialog) {
            fragment.dialog = null;

            DownloadState status = DictionaryDownloadManager.getInstance().getDownloadStatus(dictionaryInfo, DictType.DEMO_DICT);
            if (status.isOneOf(DownloadState.ASSETS, DownloadState.DOWNLOADED)) {
                ProductOpener.openProduct(fragment.activity, dictionaryInfo, status);
            } else {
                Navigator.navigateOrDefer(null, fragment.activity, InfoType.FIND_DICTIONARY_STATE, FilterType.ALL);
            }
        }
    }
}
