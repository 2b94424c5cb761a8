package com.belvimex.elt.oldae;

import com.evrivo.core.adapter.ItemViewHolder;

/**
 * Runs the action button (sound) of a Wissenwertes list row.
 */
final class ChoiceRunnable implements Runnable {
    final WissenwertesFragment fragment;
    final ItemViewHolder holder;

    ChoiceRunnable(WissenwertesFragment fragment, ItemViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Passes the row to the session of the fragment's activity.
        fragment.activity.session.onWordSelected(holder);
    }
}
