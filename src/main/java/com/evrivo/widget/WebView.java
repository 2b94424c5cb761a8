/*
 * WebView subclass that passes each touch first to a gesture callback, then to a tap detector,
 * then to normal handling, and reports every draw to a draw callback after painting. The detector
 * turns confirmed single taps and double taps into onTap(true) and onTap(false).
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

// the article view: reports its drawing, touches and taps to the callbacks set on it
public class WebView extends android.webkit.WebView {
    private OnDrawCallback drawCallback;
    private GestureCallback gestureCallback;
    private final GestureDetector tapDetector;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is reported only after the double-tap window passes, so a double
                // tap never also yields onTap(true).
                if (gestureCallback != null) {
                    gestureCallback.onTap(true);
                }
                // Returning false leaves the event unclaimed; onTouchEvent ignores the detector's
                // result anyway.
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureCallback != null) {
                    gestureCallback.onTap(false);
                }
                return false;
            }
        });
    }

    public final void setOnDrawCallback(OnDrawCallback callback) {
        this.drawCallback = callback;
    }

    public final void setOnScrollListener(GestureCallback callback) {
        this.gestureCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawCallback != null) {
            drawCallback.onDraw(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureCallback != null) {
            gestureCallback.onTouch(event);
        }
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
