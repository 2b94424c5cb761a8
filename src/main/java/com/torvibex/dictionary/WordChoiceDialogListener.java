/*
 * Puts the word picked in a dialog into the search field; which indexes words, so the list order
 * must match the dialog rows.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import java.util.ArrayList;

final class WordChoiceDialogListener implements DialogInterface.OnClickListener {
	final WordsFragmentDictionary fragment;
	final ArrayList words;
	
	WordChoiceDialogListener(WordsFragmentDictionary owner, ArrayList list) {
		this.fragment = owner;
		this.words = list;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.setQueryText((String)words.get(which));
	}
}
