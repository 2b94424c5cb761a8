/*
 * Lists card boxes for the flashcard settings. Each row shows the box's name, a colored
 * percentage, a marker and a selection icon, and MANY_CARDS_FOR_ARTICLE boxes also get a details
 * icon. The owner swaps the data with setCards, which refreshes the list. setDisplayMode only
 * stores the mode, so the change shows on the next redraw. Clicks on a details icon pass through
 * one shared CardClickListener to the public listener, carrying the row position.
 */
package com.belvimex.elt.oldae.flashcard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.model.CardBoxType;
import com.belvimex.elt.oldae.flashcard.ui.SelectionMode;
import com.evrivo.brand.DictionaryProfile;

import java.util.List;

public final class FCCardListAdapter extends BaseAdapter {
	/**
	 * One listener serves every details icon; the row is told apart by the clicked view's tag.
	 */
	final private View.OnClickListener clickListener = new CardClickListener(this);
	
	// Set by the owner to receive clicks on the details icon.
	public CardClickCallback listener;
	
	private List cards;
	private SelectionMode displayMode;
	private final LayoutInflater inflater;
	
    public FCCardListAdapter(Context context, List cards) {
        this.cards = cards;
        this.displayMode = SelectionMode.NORMAL;
        this.inflater = LayoutInflater.from(context);
    }

    public final CardBox getItemAt(int position) {
    	return (CardBox) cards.get(position);
    }
    
    public final void setDisplayMode(SelectionMode mode) {
		this.displayMode = mode;
	}
    
    public final void setCards(List cards) {
    	this.cards = cards;
    	this.notifyDataSetChanged();
    }
    
    /**
     * Maps list positions to box local ids in the same order; each position must lie within the
     * list. Example: positions {2, 0} yield {local id of box 2, local id of box 0}.
     */
    public final long[] getCardIds(long[] positions) {
    	long[] ids = new long[positions.length];
    	int i = 0;
		for(long p : positions) {
			ids[i++] = ((CardBox)cards.get((int)p)).getLocalId(); 
		}
    	return ids;
    }

    @Override
	public final int getCount() {
		return cards.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are the row positions, and getCardIds maps such values back to box local ids.
		return position;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	/**
	 * Picks a color by band: below 40 red, 40–54 orange, 55–69 gray, 70–84 blue, 85 and above
	 * green. For example, 60 gives gray, and any negative byte gives red.
	 */
	private static int getPercentageColor(Context context, byte percentage) {
		if (percentage < 40) {
			return context.getResources().getColor(R.color.pons_red);
		}
		if (percentage < 55) {
			return context.getResources().getColor(R.color.pons_orange);
		}
		if (percentage < 70) {
			return context.getResources().getColor(R.color.pons_gray);
		}
		if (percentage < 85) {
			return context.getResources().getColor(R.color.pons_blue);
		}
		return context.getResources().getColor(R.color.pons_green);
	}

	@Override
	public final View getView (int position, View convertView, ViewGroup parent) {
		CardViewHolder holder;
		CardBoxType category = ((CardBox)cards.get(position)).getType();

		// A recycled view is reused only if it was built for the same box type.
		if (convertView != null && convertView.getTag() instanceof CardViewHolder && category.equals(((CardViewHolder) convertView.getTag()).category)) {
            holder = (CardViewHolder) convertView.getTag();
        } else {
        	holder = new CardViewHolder();

			// Only this type inflates the layout with a details icon and keeps a reference to it.
			if (CardBoxType.MANY_CARDS_FOR_ARTICLE.equals(category)) {
				holder.view = inflater.inflate(R.layout.mflashcard_settings_item_details, parent, false);
				holder.detailsIcon = (ImageView)holder.view.findViewById(R.id.iv_details);
			} else {
				// Other types use the layout chosen by DictionaryProfile. Any iv_details view in
				// it is hidden, and detailsIcon stays null.
				int layout = DictionaryProfile.getInstance().getSettingsItemLayout();
				holder.view = inflater.inflate(layout, parent, false);
				View view = holder.view.findViewById(R.id.iv_details);
				if (view != null) {
					view.setVisibility(View.INVISIBLE);
				}
			}

        	holder.category = category;
            holder.marker = (ImageView) holder.view.findViewById(R.id.iv_marker);
            holder.name = (TextView) holder.view.findViewById(R.id.tv_name);
            holder.percentage = (TextView) holder.view.findViewById(R.id.tv_percentage);
            holder.selectionIcon = (ImageView) holder.view.findViewById(R.id.iv_contextual_selection);
            
            holder.view.setTag(holder);
        }
            
		CardBox card = getItemAt(position);
		
		// The selection icon shows only outside NORMAL mode. The marker shows only in NORMAL mode
		// and only when isAllEnabled is true.
		holder.selectionIcon.setVisibility(SelectionMode.NORMAL == displayMode ? ImageView.INVISIBLE : ImageView.VISIBLE);
		holder.marker.setVisibility(card.isAllEnabled() && SelectionMode.NORMAL == displayMode ? ImageView.VISIBLE : ImageView.INVISIBLE);
		holder.name.setText(card.getName2());
		holder.percentage.setTextColor(getPercentageColor(holder.view.getContext(), card.getPercentage()));
		// For example, a percentage of 72 is shown as "72%" in blue.
		holder.percentage.setText(String.valueOf(card.getPercentage()) + "%");
		
		// holder.category equals this row's type, because reuse requires a matching type, so
		// detailsIcon is non-null in this branch.
		if(CardBoxType.MANY_CARDS_FOR_ARTICLE.equals(holder.category)) {
			if (SelectionMode.NORMAL == displayMode) {
				holder.detailsIcon.setVisibility(ImageView.VISIBLE);
				// The tag is set again on every bind because a recycled row can move to a
				// different position.
				holder.detailsIcon.setTag(Long.valueOf(position));
				holder.detailsIcon.setOnClickListener(clickListener);
			} else {
				holder.detailsIcon.setVisibility(ImageView.INVISIBLE);
			}
		}		
		
		return holder.view;
	}
}
