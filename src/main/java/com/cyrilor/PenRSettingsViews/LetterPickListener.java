/*
 * Handles a tap on a letter list. The tapped letter becomes the owner's selectedSymbol and the
 * fixed construction-time type becomes its selectedId. Message 1111 then goes to the owner's
 * messageHandler.
 */
package com.cyrilor.PenRSettingsViews;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class LetterPickListener implements AdapterView.OnItemClickListener {
	private CBLettersViewHandler owner = null;
	private final char[] letters;
	private final int type;

	LetterPickListener(CBLettersViewHandler owner, char[] letters, int type) {
		this.owner = owner;
		this.letters = letters;
		this.type = type;
	}

	@Override
	final public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedSymbol = letters[position];
		owner.selectedId = type;

		Message msg = new Message();
		msg.what = 1111;
		owner.messageHandler.sendMessage(msg);
	}
}
