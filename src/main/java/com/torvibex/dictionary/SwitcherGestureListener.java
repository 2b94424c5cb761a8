/*
 * Forwards touch gestures detected on one page to that page's layout, which does the actual down,
 * scroll and fling handling.
 */
package com.torvibex.dictionary;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrivo.widget.SwitcherLayout;

final class SwitcherGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwitcherPager pager;
    private final SwitcherLayout switcher;

    public SwitcherGestureListener(SwitcherPager switcherPager, SwitcherLayout switcherLayout) {
        this.pager = switcherPager;
        this.switcher = switcherLayout;
    }

    /**
     * Returning true from onDown is what lets GestureDetector go on to report scroll and fling for
     * the same touch.
     */
    public final boolean onDown(MotionEvent motionEvent) {
        if (motionEvent != null) {
            this.switcher.handleDown();
        }
        return true;
    }

    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // A null start or end event is skipped, but it is still reported as handled.
        if (motionEvent != null && motionEvent2 != null) {
            this.switcher.handleFling(motionEvent, motionEvent2);
        }
        return true;
    }

    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (motionEvent != null && motionEvent2 != null) {
            this.switcher.handleScroll(motionEvent, motionEvent2);
        }
        return true;
    }
}
