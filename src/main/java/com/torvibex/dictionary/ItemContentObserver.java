/*
 * Content observer that marks a reload as owed unless the fragment is idle, and flags the WordItem
 * kept in the fragment's arguments as not from cache.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

import com.evrivo.core.WordItem;

final class ItemContentObserver extends ContentObserver {
	final TranslationFragment fragment;

	ItemContentObserver(TranslationFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public final void onChange(boolean selfChange) {
		fragment.reloadPending = !fragment.isIdle;
		// Skipped when arguments are absent or lack the key; a value under "item" that is not a
		// WordItem would throw ClassCastException.
		if (fragment.fragmentArgs != null
				&& fragment.fragmentArgs.containsKey("item")) {
			((WordItem) fragment.fragmentArgs.getSerializable("item"))
					.setFromCache(false);
		}
	}
}
