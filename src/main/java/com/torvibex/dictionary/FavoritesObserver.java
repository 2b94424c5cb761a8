/*
 * Reacts to content changes delivered on the given handler. On tablet layouts it refreshes the
 * activity's favorite mark, and on every layout it updates the activity's empty view.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvimex.elt.oldae.LayoutHelper;

final class FavoritesObserver extends ContentObserver {
	final FavoritesActivity activity;
	
	FavoritesObserver(FavoritesActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}
	
	@Override
	public final void onChange(boolean selfChange) {
		if (LayoutHelper.getTablet()) {
			FavoritesActivity.refreshFavoriteMark(activity);
		}
		activity.updateEmptyView();
	}
}
