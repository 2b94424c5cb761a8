/*
 * A TextView for one grid cell that carries a letter and an index, with black text at size 36.
 * When its selected flag is set, it is also outlined by a 2-pixel grey rectangle.
 * CBLettersKeyListener reads letter and index when the cell is chosen, and recolors its
 * background.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.widget.TextView;

final class LetterCell extends TextView {
	/**
	 * 0 marks an empty cell, which the key listener will not choose.
	 */
	public char letter = 0;
	public int index = 0;
	private boolean selected = false;

	/**
	 * This form sets no letter, index or typeface, so the cell stays empty.
	 */
	public LetterCell(CBLettersViewHandler owner, Context context) {
		super(context);
		this.setTextColor(Color.BLACK);
		setTextSize(36);
	}

	public LetterCell(CBLettersViewHandler owner, Context context, char letter, int index,
			boolean selected) {
		super(context);

		this.selected = true;
		this.letter = letter;
		this.index = index;

		setTypeface(owner.typeface);
		this.setTextColor(Color.BLACK);

		setTextSize(36);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (selected) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setDither(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeJoin(Paint.Join.ROUND);
			p.setStrokeCap(Paint.Cap.ROUND);

			PathEffect effect = null;
			p.setPathEffect(effect);
			p.setColor(0xff909090);
			p.setStrokeWidth(2.0f);

			// The outline runs along the view's own edges, so half of the 2-pixel stroke lies
			// outside its bounds.
			Path path = new Path();
			path.moveTo(0, 0);
			path.lineTo(this.getWidth(), 0);
			path.lineTo(this.getWidth(), this.getHeight());
			path.lineTo(0, this.getHeight());
			path.close();
			canvas.drawPath(path, p);
		}
	}
}
