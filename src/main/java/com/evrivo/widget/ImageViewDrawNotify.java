/*
 * ImageView that calls the callback set on it after its next draw, then forgets it.
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

// an ImageView that tells its callback once, after it is first drawn
public class ImageViewDrawNotify extends ImageView {
    private OnDrawOnceCallback callback;

    public ImageViewDrawNotify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnDrawOnceCallback(OnDrawOnceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        OnDrawOnceCallback drawn = callback;
        // Cleared before the call, so later draws, including any the callback triggers, do not
        // fire it again; setting a callback arms it once more.
        callback = null;
        if (drawn != null) {
            drawn.onDrawnOnce();
        }
    }
}
