/*
 * Previews the chosen pen width as a round-capped horizontal line across the view's middle, inset
 * 30 pixels on each side. The line uses the pen color read from default shared preferences on
 * every draw.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;

final class PenWidthPreview extends View {
	private int strokeWidth = 1;
	private Paint paint = null;

	public PenWidthPreview(PenWidthPreferenceDialog dialog, Context context) {
		super(context);
        paint = new Paint();
	}

	/**
	 * Callers set the width here, and invalidate forces a redraw so the preview follows it at
	 * once.
	 */
	public final void setStrokeWidth(int width) {
		this.strokeWidth = width;
		invalidate();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The given default is used when the key was never saved.
		int penColor = sharedPreferences.getInt("pen_color_picker", -16776961);
		paint.setColor(penColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(30.0F, (int)(getHeight() / 2), getWidth() - 30, (int)(getHeight() / 2), paint);
	}
}
