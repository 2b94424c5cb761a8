/*
 * Click handler for the previous button. It steps back one match, or starts a search if none is
 * running, then hides the keyboard.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.AppHelper;

final class PrevClickListener implements View.OnClickListener {

    final SearchBar owner;

    PrevClickListener(SearchBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.moveToMatch(false);
        AppHelper.hideKeyboard(owner.input);
    }
}
