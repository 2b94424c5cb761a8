/*
 * Draws a density-scaled hue ring around a filled center disc that shows the selected color, and
 * lets a touch on the ring pick a color. A sweep gradient over the gradientColors table paints the
 * ring. The touch angle maps to a fraction from 0 to 1, which interpolateColor turns into a color
 * by blending neighboring table entries. A gesture that starts in the center only toggles the
 * highlight state. selectedColor is a public field holding the last picked color.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorWheelView extends View {
	private Paint centerPaint;
	private boolean trackingCenter;
	private float density = 1;
	private final int[] gradientColors = new int[] { -65536, -65281, -16776961, -16711681, -16711936, -256, -65536 };
	private boolean centerHighlighted;

	public int selectedColor;
	/**
	 * Linear, rounded blend of one channel. For example, from 0 to 255 at fraction 0.5 gives
	 * Math.round(127.5) = 128.
	 */
	private static int interpolate(int from, int to, float fraction) {
		return Math.round(fraction * (to - from)) + from;
	}

	/**
	 * A unit at or below 0 returns the first entry, and one at or above 1 returns the last, which
	 * keeps index + 1 inside the array. With 7 entries, unit 0.55 scales to 3.3. That gives index
	 * 3, and each ARGB channel is blended 30% of the way from entry 3 to entry 4.
	 */
	private final int interpolateColor(final int[] colors, float unit) {
		if (unit > 0.0F) {
			if (unit < 1.0F) {
				float scaled = unit * (colors.length - 1);
				int index = (int)scaled;
				unit = scaled - index;
				int startColor = colors[index];
				int endColor = colors[(index + 1)];
				return Color.argb(interpolate(Color.alpha(startColor), Color.alpha(endColor), unit), interpolate(Color.red(startColor), Color.red(endColor), unit), interpolate(Color.green(startColor), Color.green(endColor), unit), interpolate(Color.blue(startColor), Color.blue(endColor), unit));
			}
			return colors[(colors.length - 1)];
		}
		return colors[0];
	}

	private Paint rPaint;
	ColorWheelView(ColorPickPreferenceDialog dialog, Context context, int defaultSelected)
	{
		super(context);
		this.density = getResources().getDisplayMetrics().density;
		// Densities outside 0.75 to 1.5 fall back to 1, so the fixed 200-unit layout stays at its
		// base size.
		if ((this.density < 0.75D) || (this.density > 1.5D))
			this.density = 1.0F;
		// The gradient is centered on the origin because onDraw moves the canvas origin to the
		// view's center before drawing.
		SweepGradient gradient = new SweepGradient(0.0F, 0.0F, gradientColors, null);
		this.rPaint = new Paint(1);
		this.rPaint.setShader(gradient);
		this.rPaint.setStyle(Paint.Style.STROKE);
		this.rPaint.setStrokeWidth(32.0F * this.density);
		this.centerPaint = new Paint(1);
		this.centerPaint.setColor(defaultSelected);
		this.selectedColor = defaultSelected;
		this.centerPaint.setStrokeWidth(5.0F * this.density);
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		// The radius keeps half the stroke plus a 6-unit margin inside the 100-unit half size.
		// With density 1 and stroke 32 it is 100 - 16 - 6 = 78.
		float radius = this.density * (100.0F - this.rPaint.getStrokeWidth() * 0.5F - 6.0F);
		canvas.translate(100.0F * this.density, 100.0F * this.density);
		canvas.drawOval(new RectF(-radius, -radius, radius, radius), this.rPaint);
		canvas.drawCircle(0.0F, 0.0F, 32.0F * this.density, this.centerPaint);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the parent's measure specs and always asks for the same fixed square.
		setMeasuredDimension((int)(200.0F * this.density), (int)(200.0F * this.density));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX() - (float)(100.0F * this.density);
		float y = event.getY() - (float)(100.0F * this.density);
		// Coordinates are taken relative to the center, and inCenter is true within the 32-unit
		// disc radius.
		boolean inCenter = Math.sqrt(x * x + y * y) <= 32 * this.density;
		switch (event.getAction())
		{
		case 0:
			boolean startedInCenter = inCenter;
			trackingCenter = inCenter;
			if (startedInCenter) {
				centerHighlighted = true;
				invalidate();
				break;
			}
			// a press on the ring picks its color right away
		case 2:
			// During a gesture that began in the center, only the highlight follows whether the
			// finger is still inside the disc. The view redraws only when that changes.
			if (trackingCenter) {
				if (centerHighlighted != inCenter) {
					centerHighlighted = inCenter;
					invalidate();
				}
			} else {
				// atan2 returns a value from -π to π. Dividing by 2π and wrapping negatives gives
				// 0 to 1, matching the sweep gradient. A point straight below the center, where
				// screen y is positive, gives π/2 ÷ 2π = 0.25.
				float unit = (float)Math.atan2(y, x) / 6.283185F;
				if (unit < 0.0F)
					unit += 1.0F;
				this.centerPaint.setColor(this.interpolateColor(this.gradientColors, unit));
				selectedColor = interpolateColor(this.gradientColors, unit);
				invalidate();
			}
			break;
		case 1:
			// Release ends center tracking. A release on the ring keeps the last picked color.
			if (trackingCenter) {
				trackingCenter = false;
				invalidate();
			}
			break;
		}
		// Always consuming the event keeps the move and release events arriving.
		return true;
	}
}
