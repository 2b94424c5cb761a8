/*
 * Sets up the card grid of FCDetailSettingsFragment. It replaces the fragment's loader with a new
 * one and starts reduced loading of the fragment's cards. It then builds an adapter with the
 * fragment's launch mode and renderer and attaches it to the grid, so the fragment's loader and
 * adapter fields hold new objects after each run.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.widget.GridView;

import com.belvimex.elt.oldae.flashcard.FlashCardLoader;
import com.belvimex.elt.oldae.flashcard.ui.adapter.FCCardAdapter;
import com.belvimex.elt.oldae.flashcard.ui.widget.CardImageRenderer;

final class LoadGridAdapterRunnable implements Runnable {
    final FCDetailSettingsFragment fragment;
    final CardImageRenderer cardView;
    final GridView grid;

    LoadGridAdapterRunnable(FCDetailSettingsFragment fragment, CardImageRenderer cardImageRenderer, GridView grid) {
        this.fragment = fragment;
        this.cardView = cardImageRenderer;
        this.grid = grid;
    }

    @Override
    public final void run() {
        fragment.flashcardController = FlashCardLoader.recreate();
        fragment.flashcardController.loadReducedAsync(fragment.cards);
        fragment.adapter = new FCCardAdapter(fragment.getActivity(), fragment.cards, fragment.launchMode, cardView);
        grid.setAdapter(fragment.adapter);
    }
}
