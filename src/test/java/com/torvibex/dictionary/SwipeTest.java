package com.torvibex.dictionary;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewAnimator;

import com.belvimex.elt.oldae.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** A sideways swipe over the article shows the next word of the list, a swipe the other way the previous one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SwipeTest.RealViewAnimator.class)
public class SwipeTest {

    /** The platform's own ViewSwitcher with its page animations (Robolectric's stand-in for it keeps no next view). */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    /** A finger drawn across the article page from x {@code from} to x {@code to}. */
    static void swipe(TranslationActivity t, float from, float to) throws Exception {
        // Touches go to the switcher of the current page.
        View page = ((TranslationSwipeFragment) t.translationFragment).swipeController.getCurrentPage().switcher;
        // All events share one down time, 20 ms apart, at the fixed height y = 100.
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 100, 0));
        // A midway move gives the gesture motion before it ends.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, to, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, to, 100, 0));
        Start.settle();
        // The new article has to load before its text is read.
        Articles.loaded(Articles.web(t));
    }

    @Test
    public void swipesToNextAndPreviousWord() throws Exception {
        TranslationActivity t = Articles.open(Start.launch(), 7);
        // From x 300 to 50 goes forward: from Haus, row 7, to Hund.
        swipe(t, 300, 50);
        assertTrue(Articles.text(Articles.web(t)).contains("der Hund"));
        // Back the other way shows Haus again.
        swipe(t, 50, 300);
        assertTrue(Articles.text(Articles.web(t)).contains("das Haus"));
    }
}
