/*
 * Turns a view click into a synthetic ActionMenuItem.
 */
package com.torvibex.dictionary;

import android.support.v7.internal.view.menu.ActionMenuItem;
import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {

	final TranslationFragment fragment;

	MenuItemClickListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The view id becomes the item id, so the fragment's options-menu handling serves toolbar
		// buttons too.
		fragment.onOptionsItemSelected(new ActionMenuItem(fragment.actionBarActivity,
				0, view.getId(), 0, 0, null));
	}
}
