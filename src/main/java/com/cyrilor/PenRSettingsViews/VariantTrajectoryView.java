/*
 * Draws one handwriting trajectory from a VariantTrajectory, scaling each segment's points to the
 * view and joining them with quadratic curves. The white background has dashed guides at one and
 * two thirds of the height. A grid cell builds its full paths once, on first draw. In the preview
 * dialog, VariantsHandler calls buildPaths(false) on a timer to reveal the stroke a few points at
 * a time through lastSegment and lastPoint. Building and drawing both lock on the owner's lock,
 * and a usage of 1 or 2 adds one or two red diagonals.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.view.View;

import com.cyrilor.PenNative.VariantTrajectory;

final class VariantTrajectoryView extends View {
	final CBVariantsViewHandler owner;
	public char symbol = 0;
	public int usage = -1;
	public int column = -1;
	public int row = -1;
	/**
	 * One Path per segment, replaced on each buildPaths call and read by onDraw under owner.lock.
	 */
	private Path[] paths = null;
	public VariantTrajectory trajectory = null;
	public Context context = null;
	AlertDialog menuDialog;
	private boolean pathsBuilt = false;
	private float corners[] = new float[8 * 2];
	/**
	 * Animation cursor: the segment being revealed and the index of the last point shown in it; -1
	 * until a preview sets them.
	 */
	int lastSegment = -1, lastPoint = -1;
	private boolean showBorder = false;

	public VariantTrajectoryView(CBVariantsViewHandler owner_, Context ctxt, VariantTrajectory t,
			int row_, int column_, boolean b) {
		super(ctxt);
		owner = owner_;
		context = ctxt;

		requestLayout();

		row = row_;
		column = column_;
		showBorder = b;
		// A trajectory missing either coordinate array is ignored: trajectory stays null,
		// buildPaths returns false and no stroke is drawn.
		if ((t != null) && (t.x_ != null) && (t.y_ != null)) {
			trajectory = t;
			symbol = t.symb_;
			usage = t.usage_;
		}

		this.setOnClickListener(new TrajectoryClickListener(this));
		this.setOnLongClickListener(new TrajectoryLongClickListener(this));
	}

	/**
	 * Returns false when there is no trajectory, or when an animation step finds the last segment
	 * complete; otherwise true. With alreadyFinished false, it builds only up to lastSegment and
	 * lastPoint, then advances that cursor.
	 */
	public final boolean buildPaths(boolean alreadyFinished) {
		if (trajectory == null)
			return false;

		// Scale from trajectory units to pixels: gab_unit_x 1000 on a 250-pixel-wide view gives xs
		// 0.25, so x 400 maps to 100. A non-positive unit leaves coordinates unscaled.
		float xs = 1.0f, ys = 1.0f;
		if (trajectory.gab_unit_x > 0)
			xs = (float) this.getWidth() / trajectory.gab_unit_x;

		if (trajectory.gab_unit_y > 0)
			ys = (float) this.getHeight() / trajectory.gab_unit_y;

		// Segment count is the shorter of the two coordinate arrays, so a ragged pair cannot index
		// past either one.
		int maxSegm = trajectory.x_.length;
		if (maxSegm > trajectory.y_.length)
			maxSegm = trajectory.y_.length;
		if (!alreadyFinished)
			maxSegm = Math.min(maxSegm, lastSegment + 1);

		paths = new Path[maxSegm];
		for (int ts_seg = 0; ts_seg < maxSegm; ts_seg++) {
			if (!alreadyFinished && (ts_seg > lastSegment))
				break;

			paths[ts_seg] = new Path();

			// A null segment keeps an empty Path, so indices stay aligned and onDraw gets no null
			// entry.
			if ((trajectory.x_[ts_seg] == null) || (trajectory.y_[ts_seg] == null))
				continue;

			float lastX = 0, lastY = 0;
			int maxPoint = trajectory.x_[ts_seg].length;
			if (maxPoint > trajectory.y_[ts_seg].length)
				maxPoint = trajectory.y_[ts_seg].length;

			if (maxPoint > 0) {
				lastX = xs * trajectory.x_[ts_seg][0];
				lastY = ys * trajectory.y_[ts_seg][0];
				paths[ts_seg].moveTo(lastX, lastY);
			}
			// A lone point becomes a one-pixel diagonal so it still shows as a dot.
			if (maxPoint == 1)
				paths[ts_seg].lineTo(lastX + 1, lastY + 1);
			else {
				float lastX2 = lastX;
				float lastY2 = lastY;

				boolean flag = false;
				// Smoothing: a point at least 4 pixels from the last kept point on either axis
				// adds a curve through that kept point to their midpoint, and closer points are
				// skipped. The final point is joined after the loop.
				for (int i = 1; i + 1 < maxPoint; i++) {
					if (!alreadyFinished) {
						if (ts_seg > lastSegment)
							break;
						else if (ts_seg == lastSegment) {
							if (i > lastPoint)
								break;
						}
					}

					float x = xs * trajectory.x_[ts_seg][i];
					float y = ys * trajectory.y_[ts_seg][i];
					float tx_a = Math.abs(x - lastX2);
					float ty_a = Math.abs(y - lastY2);

					if ((tx_a >= 4) || (ty_a >= 4)) {
						float cx = (x + lastX2) / 2;
						float cy = (y + lastY2) / 2;
						paths[ts_seg].quadTo(lastX2, lastY2, cx, cy);

						flag = true;
						lastX2 = x;
						lastY2 = y;
					} else if ((flag == false) && (i + 2 == maxPoint)) {
						paths[ts_seg].lineTo(lastX2 + 1, lastY2 + 1);
						flag = true;
					}
				}

				if (maxPoint >= 2) {
					// The end point is joined only once the segment is fully revealed.
					if (alreadyFinished || (ts_seg < lastSegment) || (maxPoint - 1 <= lastPoint)) {
						lastX2 = xs * trajectory.x_[ts_seg][maxPoint - 1];
						lastY2 = ys * trajectory.y_[ts_seg][maxPoint - 1];
						paths[ts_seg].lineTo(lastX2, lastY2);
					}
				}
			}

			// Animated drawing: reveal ten more points per step, then advance to the next segment
			if (!alreadyFinished) {
				// With a single 35-point segment, lastPoint goes 1, 11, 21, 31, 41 over successive
				// calls. The next call finds 41 past 34, resets lastPoint to 1 and returns false
				// because no segment follows.
				if (lastPoint < maxPoint - 1) {
					lastPoint += 10;
				} else {
					if (ts_seg == lastSegment) {
						lastPoint = 1;

						int segCount = trajectory.x_.length;
						if (segCount > trajectory.y_.length)
							segCount = trajectory.y_.length;

						if (lastSegment < segCount - 1) {
							lastSegment++;
						} else
							return false;
					}
				}
			}
		}

		return true;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);

		// Paths are built once, on first draw, when the view has its size; later size changes do
		// not rebuild them.
		if (!pathsBuilt) {
			corners[0] = 3;
			corners[1] = 3;
			corners[2] = this.getWidth() - 3;
			corners[3] = 3;
			corners[4] = this.getWidth() - 3;
			corners[5] = 3;
			corners[6] = this.getWidth() - 3;
			corners[7] = this.getHeight() - 3;
			corners[8] = this.getWidth() - 3;
			corners[9] = this.getHeight() - 3;
			corners[10] = 3;
			corners[11] = this.getHeight() - 3;
			corners[12] = 3;
			corners[13] = this.getHeight() - 3;
			corners[14] = 3;
			corners[15] = 3;

			synchronized (owner.lock) {
				buildPaths(true);
			}

			pathsBuilt = true;
		}

		// strokePaint is shared through owner, so each element below sets its own color, width and
		// effect.
		owner.strokePaint.setColor(0xff909090);
		owner.strokePaint.setStrokeWidth(1.0f);
		owner.strokePaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
		canvas.drawLine(0, this.getHeight() / 3, this.getWidth(), this.getHeight() / 3,
				owner.strokePaint);
		canvas.drawLine(0, 2 * this.getHeight() / 3, this.getWidth(), 2 * this.getHeight() / 3,
				owner.strokePaint);

		if (showBorder) {
			owner.strokePaint.setPathEffect(null);
			owner.strokePaint.setColor(0xff909090);
			owner.strokePaint.setStrokeWidth(2.0f);

			Path path = new Path();
			path.moveTo(0, 0);
			path.lineTo(this.getWidth(), 0);
			path.lineTo(this.getWidth(), this.getHeight());
			path.lineTo(0, this.getHeight());
			path.close();

			canvas.drawPath(path, owner.strokePaint);
		}

		owner.strokePaint.setColor(0xff0000ff);
		owner.strokePaint.setStrokeWidth(6.0f);
		owner.strokePaint.setPathEffect(null);

		if (paths != null) {
			// The lock stops a concurrent buildPaths from replacing paths while they are drawn.
			synchronized (owner.lock) {
				for (int i = 0, c = paths.length; i < c; i++)
					canvas.drawPath(paths[i], owner.strokePaint);
			}
		}

		owner.strokePaint.setColor(0xffff0000);
		// Usage 1 draws one diagonal and usage 2 draws a cross.
		if ((symbol != 0) && ((usage == 1) || (usage == 2))) {
			if ((usage == 1) || (usage == 2))
				canvas.drawLine(0, 0, this.getWidth(), this.getHeight(), owner.strokePaint);
			if (usage == 2)
				canvas.drawLine(this.getWidth(), 0, 0, this.getHeight(), owner.strokePaint);
		}
	}
}
