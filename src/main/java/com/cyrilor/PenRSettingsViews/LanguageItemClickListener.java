/*
 * Turns a tap on a language row into an activity launch. The row position indexes the parallel ids
 * and names arrays, and owner.targetClass receives the parsed id and the name as extras.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	private CBSelectLangViewHandler owner = null;
	private final String[] ids;
	private final String[] names;

	LanguageItemClickListener(CBSelectLangViewHandler owner, String[] ids_, String[] names_) {
		this.owner = owner;
		this.ids = ids_;
		this.names = names_;
	}

	@Override
	final public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Throws NumberFormatException if the id string at this position is not a decimal integer.
		int selectedID = Integer.parseInt(ids[position]);

		Intent next = new Intent();
		next.setClass(owner.context, owner.targetClass);
		next.putExtra("SAVE_LANGUAGE_ID", selectedID);
		next.putExtra("SAVE_LANGUAGE_NAME", names[position]);
		owner.context.startActivity(next);
	}
}
