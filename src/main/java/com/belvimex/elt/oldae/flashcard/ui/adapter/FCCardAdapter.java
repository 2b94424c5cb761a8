/*
 * Array adapter that shows Card items in card_layout rows, each driven by a FlashCardView. Rows
 * are recycled. A fresh row gets a new FlashCardView built with the settings mode and image
 * renderer, and a recycled row rebinds the FlashCardView kept in its tag to the new card.
 */
package com.belvimex.elt.oldae.flashcard.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.ui.FCSettingsTarget;
import com.belvimex.elt.oldae.flashcard.ui.widget.CardImageRenderer;
import com.belvimex.elt.oldae.flashcard.ui.widget.FlashCardView;

import java.util.List;

public final class FCCardAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
    private Activity activity;
	private com.belvimex.elt.oldae.flashcard.ui.FCSettingsTarget mode;
	private CardImageRenderer widgetListener;
	
    public FCCardAdapter(Activity activity, List cards, FCSettingsTarget mode, CardImageRenderer widgetListener) {
        super(activity, R.layout.card_layout, cards);
    
        // Cache the LayoutInflater.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.mode = mode;
        this.widgetListener = widgetListener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.card_layout, parent, false);
        } else {
            view = convertView;
        }

        // The tag holds the row's FlashCardView. A null tag marks a row not yet set up, so one
        // FlashCardView is created per inflated row and then reused.
        FlashCardView flashCardView = (FlashCardView) view.getTag();
        if (flashCardView == null) {
        	flashCardView = new FlashCardView(activity, view, (Card) getItem(position), mode, widgetListener);
            view.setTag(flashCardView);
        } else {
        	// This is a recycled row, so the existing FlashCardView is rebound to this position's
        	// card instead of being built again.
        	flashCardView.bindCard((Card) getItem(position));
        }

        return view;
    }
}
