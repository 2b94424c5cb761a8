/*
 * Listens to the outgoing page animation and, when it ends, marks the pager idle and tells each
 * page listener that the page is ready.
 */
package com.torvibex.dictionary;

import android.view.animation.Animation;

import java.util.Iterator;

final class SwitchAnimationListener implements Animation.AnimationListener {
    final SwitcherPager pager;

    SwitchAnimationListener(SwitcherPager switcherPager) {
        this.pager = switcherPager;
    }

    public final void onAnimationEnd(Animation animation) {
        // The flag is cleared before listeners are notified, so a listener that checks isAnimating
        // sees false.
        this.pager.animating = false;
        Iterator iterator = this.pager.listeners.iterator();
        while (iterator.hasNext()) {
            ((PageViewListener) iterator.next()).onPageReady();
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
