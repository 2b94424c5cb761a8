package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvimex.elt.oldae.PreferenceFlags;

final class FavoritesObserver extends ContentObserver {
	final FavoritesActivity activity;
	
	FavoritesObserver(FavoritesActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}
	
	@Override
	public final void onChange(boolean selfChange) {
		if (PreferenceFlags.getTablet()) {
			FavoritesActivity.access$2200(activity);
		}
		activity.updateEmptyView();
	}
}
