/*
 * Moves a row and column selection over the letter grid of a CBLettersViewHandler with the D-pad,
 * then repaints every cell: red for the selected one and yellow for the rest. Pressing the center
 * key on a cell with a nonzero letter stores that cell's index and letter in the handler and posts
 * message 1111 to its messageHandler. That press consumes the event. The selection indices live on
 * the handler, so other code that reads them sees each move at once.
 */
package com.cyrilor.PenRSettingsViews;

import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

final class CBLettersKeyListener implements View.OnKeyListener {
	private CBLettersViewHandler handler = null;

	CBLettersKeyListener(CBLettersViewHandler handler_) {
		handler = handler_;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Each direction moves by one on ACTION_DOWN or by the repeat count on ACTION_MULTIPLE,
		// then clamps to the grid; e.g. selectedCol 3 with columnCount 5 and a repeat count of 4
		// gives 7, clamped to 4.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				handler.selectedCol += 1;
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
				handler.selectedCol += event.getRepeatCount();

			if (handler.selectedCol >= handler.columnCount)
				handler.selectedCol = handler.columnCount - 1;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				handler.selectedCol -= 1;
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
				handler.selectedCol -= event.getRepeatCount();

			if (handler.selectedCol <= 0)
				handler.selectedCol = 0;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				handler.selectedRow += 1;
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
				handler.selectedRow += event.getRepeatCount();

			if (handler.selectedRow >= handler.rowCount)
				handler.selectedRow = handler.rowCount - 1;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				handler.selectedRow -= 1;
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
				handler.selectedRow -= event.getRepeatCount();

			if (handler.selectedRow <= 0)
				handler.selectedRow = 0;
		}

		// The repaint pass expects cellRows to hold rowCount arrays, each with at least
		// columnCount LetterCell views.
		for (int i = 0; i < handler.rowCount; i++) {
			View[] row = (View[]) handler.cellRows.get(i);
			for (int j = 0; j < handler.columnCount; j++) {
				LetterCell cell = (LetterCell) row[j];

				if ((i == handler.selectedRow) && (j == handler.selectedCol)) {
					if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
							&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
						cell.setBackgroundColor(Color.YELLOW);
						// An empty cell (letter 0) is highlighted but chooses nothing, so the loop
						// goes on and the event is not consumed.
						if (cell.letter != 0) {
							handler.selectedId = cell.index;
							handler.selectedSymbol = cell.letter;

							Message msg = new Message();
							msg.what = 1111;
							handler.messageHandler.sendMessage(msg);
							v.invalidate();
							return true;
						}
					} else {
						cell.setBackgroundColor(Color.RED);
					}
				} else {
					cell.setBackgroundColor(Color.YELLOW);
				}
			}
		}

		v.invalidate();
		return false;
	}
}
