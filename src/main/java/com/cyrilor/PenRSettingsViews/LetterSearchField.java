/*
 * An edit field whose text filters the owner's character set. Each change rebuilds the letter grid
 * from the matching characters and swaps it into the owner's root layout in place of the old grid.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class LetterSearchField extends EditText implements TextWatcher {
	private CBLettersViewHandler owner = null;

	public LetterSearchField(CBLettersViewHandler owner_, Context context) {
		super(context);

		owner = owner_;
		this.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
	}

	@Override
	final public void afterTextChanged(Editable _s) {
	}

	@Override
	final public void beforeTextChanged(CharSequence _s, int _start, int _count, int _after) {
	}

	@Override
	final public void onTextChanged(CharSequence _s, int _start, int _before, int _count) {
		if (owner != null && owner.gridView != null) {
			View view;
			// The test runs the other way from a usual search: a charset character is kept when
			// the query contains it, so typing "ab" keeps every character equal to a or b,
			// ignoring case.
			owner.query = _s.toString().toLowerCase();
			if (owner.query.length() > 0) {
				// At most 256 matches are collected; the loop stops once that count is reached.
				char[] filteredLetters = new char[256];
				int count = 0;

				for (int i = 0; i < owner.charCount; i++) {
					String s = ("" + owner.charset[i]).toLowerCase();
					if (owner.query.contains(s)) {
						filteredLetters[count] = owner.charset[i];
						count++;

						if (count >= 256)
							break;
					}
				}

				// With no match the full charset is shown, just as for an empty query.
				if (count > 0)
					view = owner.createGrid(owner.gridSize, filteredLetters, count);
				else
					view = owner.createGrid(owner.gridSize, owner.charset, owner.charCount);
			} else
				view = owner.createGrid(owner.gridSize, owner.charset, owner.charCount);

			// Removing and re-adding puts the new grid last among rootLayout's children.
			owner.rootLayout.removeView(owner.gridView);
			owner.gridView = view;
			owner.rootLayout.addView(owner.gridView);
		}
	}
}
