/*
 * Takes over taps on the search field while the pen reader panel is showing, so a tap only moves
 * the cursor and brings up no keyboard. Once the panel is hidden, it removes itself as the field's
 * touch listener.
 */
package com.torvibex.dictionary;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class EditTextTouchListener implements View.OnTouchListener {
	final WordsFragmentDictionary fragment;
	
	EditTextTouchListener(WordsFragmentDictionary owner) {
		this.fragment = owner;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		if (!fragment.isPenReaderShowing()) {
			// After detaching, later touches get default handling, and returning false lets this
			// touch through too.
			fragment.searchInput.setOnTouchListener(null);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Layout layout = ((EditText)view).getLayout();
				float x = event.getX() + fragment.searchInput.getScrollX();
				int offset = layout.getOffsetForHorizontal(0, x);
				// Offset 0 leaves the cursor alone. A tap past the line's width uses the offset
				// itself, and any other tap steps back one character.
				if (offset > 0) {
					if (x > layout.getLineMax(0)) {
						fragment.searchInput.setSelection(offset);
					} else {
						fragment.searchInput.setSelection(offset - 1);
					}
				}
				break;
			}
			consumed = true;
		}
		return consumed;
	}
}
