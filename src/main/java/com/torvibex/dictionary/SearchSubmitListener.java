/*
 * Editor action handler that runs the bar's search when the keyboard's Go action is pressed with a
 * non-empty query.
 */
package com.torvibex.dictionary;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belvimex.elt.oldae.AppHelper;

final class SearchSubmitListener implements TextView.OnEditorActionListener {

    final SearchBar owner;

    SearchSubmitListener(SearchBar owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so default handling applies. Go is always consumed, even when
        // the empty input means nothing runs.
        if (actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }

        if (owner.input.getText().length() > 0) {
            AppHelper.hideKeyboard(owner.input);
            owner.search();
        }

        return true;
    }
}
