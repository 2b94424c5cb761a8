/*
 * Scroll container for the color-pick dialog. It scrolls only when it is shorter than the dialog's
 * colorPickView. Otherwise it shifts each touch into colorPickView's coordinates and hands the
 * touch to that view.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

final class ColorScrollView extends ScrollView
{
	public ColorScrollView(ColorPickPreferenceDialog dialog, Context context)
	{
		super(context);
		this.dialog = dialog;
	}

	private ColorPickPreferenceDialog dialog;
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (getHeight() < this.dialog.colorPickView.getHeight()) {
			return super.onTouchEvent(event);
		}
		event.offsetLocation(-this.dialog.colorPickView.getLeft(), -this.dialog.colorPickView.getTop());
		return this.dialog.colorPickView.onTouchEvent(event);
	}
}
