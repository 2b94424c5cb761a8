/*
 * Fixed six-row menu for the flashcard main screen: three description rows, each followed by its
 * button (start test, open settings, delete all). Every getView call inflates a new row from the
 * description or the button layout. Button rows with an icon resource get that icon. Description
 * rows are never clickable, and setItemsEnabled can disable every row at once.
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
import com.belvimex.elt.oldae.flashcard.ui.FCMenuItem;
import com.belvimex.elt.oldae.flashcard.ui.FCMenuItemType;

import java.util.ArrayList;

public final class FCMenuAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private ArrayList items;
	private boolean enabled = true;
	
	public FCMenuAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		
		// Order matters, since entries are looked up by position and each description comes just
		// before its button.
		items = new ArrayList();
		items.add(new FCMenuItem(this.context.getString(R.string.flashcard_main_start_description), null, FCMenuItemType.DESCRIPTION));
		items.add(new FCMenuItem(this.context.getString(R.string.flashcard_main_start), R.drawable.flashcard_detail_chevron, FCMenuItemType.BUTTON_START_TEST));
		items.add(new FCMenuItem(this.context.getString(R.string.flashcard_main_settings_description), null, FCMenuItemType.DESCRIPTION));
		items.add(new FCMenuItem(this.context.getString(R.string.flashcard_main_settings), R.drawable.flashcard_detail_chevron, FCMenuItemType.BUTTON_OPEN_SETTINGS));
		items.add(new FCMenuItem(this.context.getString(R.string.flashcard_main_delete_all_description), null, FCMenuItemType.DESCRIPTION));
		items.add(new FCMenuItem(this.context.getString(R.string.flashcard_main_delete_all), null, FCMenuItemType.BUTTON_DELETE_ALL));
	}
	
	// Returns the item at given position.
	public final FCMenuItem getMenuItem(int position) {
		return (FCMenuItem) items.get(position);
	}
	
    /**
     * This only stores the flag, which isEnabled and areAllItemsEnabled read on their next call.
     */
    public final void setItemsEnabled(boolean enabled) {
		this.enabled = enabled;
	}
    
    @Override
	public final boolean areAllItemsEnabled() {
		return this.enabled;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMenuItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FCMenuItem item = getMenuItem(position);
		View view;

		// convertView is not used, so each call inflates a new row.
		if (item.type.equals(FCMenuItemType.DESCRIPTION)) {
			view = inflater.inflate(R.layout.mflashcard_menu_item_description, parent, false);
		} else {
			view = inflater.inflate(R.layout.mflashcard_menu_item_button, parent, false);
			// The delete-all button has no icon resource, so its image view is left as inflated.
			if (item.iconRes != null) {
				((ImageView)view.findViewById(R.id.imageView)).setImageResource(item.iconRes);
			}
		}

		((TextView)view.findViewById(R.id.textView)).setText(item.text);

		return view;
	}
	
	@Override
	public final int getViewTypeCount() {
		// One view type is declared per FCMenuItemType value, four in all.
		return FCMenuItemType.values().length;
	}
	
	@Override
	public final boolean isEnabled(int position) {
		// A row is clickable only when items are enabled and the row is not a description. For
		// example, positions 0, 2 and 4 are never clickable.
		return enabled && !((FCMenuItem) items.get(position)).type.equals(FCMenuItemType.DESCRIPTION);
	}
}
