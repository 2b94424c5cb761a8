/*
 * LinearLayout that feeds every touch event to an optional GestureDetector before normal dispatch,
 * and turns scroll or fling reports into at most one swipe between calls to handleDown.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

// one page of the article switcher: a horizontal swipe over it asks its listener for the next/previous page
public class SwitcherLayout extends LinearLayout {
    // distance in pixels a finger must travel sideways to switch the page
    public static final int SWIPE_OFFSET = 100;

    private OnSwipeListener listener;
    private GestureDetector detector;
    private boolean swiped;

    public SwitcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setFillingListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public final void setGestureDetector(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (detector != null) {
            // The detector's answer is ignored, so children still receive every event.
            detector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void handleDown() {
        // Rearms the swipe; without it no swipe fires after the first.
        swiped = false;
    }

    public final void handleScroll(MotionEvent start, MotionEvent end) {
        swipe(start, end);
    }

    public final void handleFling(MotionEvent start, MotionEvent end) {
        swipe(start, end);
    }

    private void swipe(MotionEvent start, MotionEvent end) {
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // Needs over 100 px sideways and twice the vertical travel: dx -150, dy 40 fires
        // onSwipe(true, 150), while dx 120, dy 70 does not, since 120 is under 140.
        if (!swiped && listener != null && Math.abs(dx) > SWIPE_OFFSET && Math.abs(dx) > 2 * Math.abs(dy)) {
            swiped = true;
            listener.onSwipe(dx < 0, Math.abs(dx));
        }
    }
}
