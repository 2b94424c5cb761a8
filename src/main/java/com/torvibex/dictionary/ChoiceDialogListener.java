/*
 * Handles a pick in a choice dialog: it closes the dialog, then opens the chosen text as a word
 * with the match type of the item that raised the dialog.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import com.evrivo.core.WordItem;

import java.util.ArrayList;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {
	final WordsFragmentDictionary fragment;
	final ArrayList choices;
	final WordItem item;
	
	ChoiceDialogListener(WordsFragmentDictionary owner, ArrayList choices2, WordItem item) {
		this.fragment = owner;
		this.choices = choices2;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The row index which is read from choices, so the list order must match the dialog's
		// rows.
		fragment.openWordFromText((String)choices.get(which), item.getMatchType());
	}
}
