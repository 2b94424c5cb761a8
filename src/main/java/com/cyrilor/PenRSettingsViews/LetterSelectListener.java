/*
 * Handles a tap on a letter list. The tapped letter goes to the owner's selectedSymbol and the
 * fixed type to its selectedId. Message 1111 to the owner's messageHandler then reports the
 * choice.
 */
package com.cyrilor.PenRSettingsViews;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class LetterSelectListener implements AdapterView.OnItemClickListener {
	private CBLettersViewHandler owner = null;
	private final char[] letters;
	private final int type;

	LetterSelectListener(CBLettersViewHandler owner, char[] letters, int type) {
		this.owner = owner;
		this.letters = letters;
		this.type = type;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedSymbol = letters[position];
		owner.selectedId = type;

		Message msg = new Message();
		msg.what = 1111;
		owner.messageHandler.sendMessage(msg);
	}
}
