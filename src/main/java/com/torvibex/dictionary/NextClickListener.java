/*
 * Click handler for the next button. It moves to the following match, or starts a search if none
 * is running, then hides the keyboard.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.AppHelper;

final class NextClickListener implements View.OnClickListener {

    final SearchBar owner;

    NextClickListener(SearchBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.moveToMatch(true);
        AppHelper.hideKeyboard(owner.input);
    }
}
