/*
 * Binds one card to a grid cell view: it shows the card's cached rendered image and a checkmark
 * for whether the card is enabled for the quiz, and toggles that on a tap. It registers with
 * CardImageRenderer so an image that is finished later reaches the cell.
 */
package com.belvimex.elt.oldae.flashcard.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.ui.FCSettingsTarget;

/**
 * A card of the card grid: its rendered image and whether it takes part in the quiz; a tap switches that.
 */
public final class FlashCardView implements View.OnClickListener {
    final Activity activity;
    final View view;
    final FCSettingsTarget mode;
    final CardImageRenderer renderer;
    Card card;

    public FlashCardView(Activity activity, View view, Card card, FCSettingsTarget mode, CardImageRenderer renderer) {
        this.activity = activity;
        this.view = view;
        this.mode = mode;
        this.renderer = renderer;
        view.setOnClickListener(this);
        bindCard(card);
    }

    public final void bindCard(Card card) {
        this.card = card;
        // Registering first lets a render that finishes later reach this view. The renderer's own
        // card check ignores images for cards this view no longer shows.
        renderer.register(card, this);
        // A card not rendered yet gives null, which clears the image left over from the previously
        // bound card.
        showImage(renderer.getImage(card));
        // INVISIBLE rather than GONE keeps the cell layout the same in both states.
        view.findViewById(R.id.checkmark_is_card_selected).setVisibility(card.getItem().isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }

    final void showImage(Bitmap image) {
        ((ImageView) view.findViewById(R.id.imageView)).setImageBitmap(image);
    }

    @Override
    public final void onClick(View v) {
        // Flips the quiz flag on the item, then rebinds to refresh the checkmark.
        card.getItem().setEnabled(!card.getItem().isEnabled());
        bindCard(card);
    }
}
