/*
 * Text watcher that reruns the bar's search after every edit, so matches follow the query as it is
 * typed. The before- and on-change callbacks do nothing.
 */
package com.torvibex.dictionary;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final SearchBar owner;

    SearchTextWatcher(SearchBar owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        owner.search();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
