/*
 * Callback for the dictionary fragment's search input. On success it hides the keyboard; otherwise
 * it returns focus to the input.
 */
package com.torvibex.dictionary;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.ResultCallback;

final class SearchFocusListener implements ResultCallback {

    final WordsFragmentDictionary owner;

    SearchFocusListener(WordsFragmentDictionary owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            AppHelper.hideKeyboard(owner.searchInput);
        } else {
            owner.searchInput.requestFocus();
        }
    }
}
