/*
 * Caches one card-box row's views together with the box type it was inflated for.
 * FCCardListAdapter reuses a row only for the same type.
 */
package com.belvimex.elt.oldae.flashcard.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.flashcard.model.CardBoxType;

final class CardViewHolder {
	CardBoxType category;
	public View view;
	ImageView marker;
	TextView name;
	TextView percentage;
	ImageView selectionIcon;
	ImageView detailsIcon;
}
