/*
 * Acts as the popup's touch interceptor. It dismisses the popup's window on a touch outside it and
 * consumes that event; every other event is passed on.
 */
package com.evrivo.widget.quickaction;

import android.view.MotionEvent;
import android.view.View;

final class DismissOnTouchListener implements View.OnTouchListener {
	final BasePopupWindow popup;

	DismissOnTouchListener(BasePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			return true;
		}
		// Returning false lets the PopupWindow handle touches inside the popup normally.
		return false;
	}
}
