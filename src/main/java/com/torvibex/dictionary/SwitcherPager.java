/*
 * Runs a two-page ViewSwitcher that slides between pages on a swipe. Two page layouts, each
 * holding a web view, are built up front and handed to the switcher by a factory that alternates
 * between them, so the same two views are reused. A swipe sets translate animations sized to how
 * far the finger has already moved and then advances. Listeners hear onPageAttached right after
 * the switch and onPageReady when the outgoing animation ends, and the animating flag stays true
 * in between.
 */
package com.torvibex.dictionary;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.belvimex.elt.oldae.R;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SwitcherPager {
    /**
     * Set by swipe and cleared by SwitchAnimationListener when the outgoing animation ends.
     */
    boolean animating;
    List listeners;
    List pages;
    private ViewSwitcher.ViewFactory viewFactory;
    private final ViewSwitcher switcher;

    public SwitcherPager(ViewSwitcher viewSwitcher, LayoutInflater layoutInflater, SwipeGestureListener swipeGestureListener, ViewFactory viewFactory) {
        this.viewFactory = new SwitcherViewFactory(this);
        this.listeners = new ArrayList();
        this.animating = false;
        // Pages must exist before setFactory, because the factory reads pages as soon as the
        // switcher asks it for views.
        this.pages = createPages(layoutInflater, swipeGestureListener, viewFactory);
        this.switcher = viewSwitcher;
        this.switcher.setFactory(this.viewFactory);
    }

    private List createPages(LayoutInflater layoutInflater, SwipeGestureListener swipeGestureListener,
                             ViewFactory viewFactory) {
        ArrayList<WebViewContainer> arrayList = new ArrayList();
        // Exactly two pages, matching the two child views a ViewSwitcher holds.
        for (int i = 0; i < 2; ++i) {
            SwitcherLayout viewSwitcherLayout = (SwitcherLayout) layoutInflater.inflate(R.layout.theme_web_view, null);
            // Both dimensions fill the parent, since -1 is MATCH_PARENT.
            viewSwitcherLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            FontUtils.applyFonts(viewSwitcherLayout, LaunchApplication.getInstance());
            layoutInflater.getContext();
            View popupPanel = viewSwitcherLayout.findViewById(R.id.popup_panel);
            WebView webView = (WebView) viewSwitcherLayout.findViewById(R.id.web);
            // The draw callback keeps the popup panel sized to the current popup spec each time
            // the web view draws.
            if (popupPanel != null && webView != null) {
                webView.setOnDrawCallback(new PopupLayoutListener(popupPanel));
            }
            viewSwitcherLayout.setFillingListener(swipeGestureListener);
            // Each page gets its own gesture detector, bound to its own layout, so touches are
            // handled per page.
            viewSwitcherLayout.setGestureDetector(new GestureDetector(layoutInflater.getContext(),
                    new SwitcherGestureListener(this, viewSwitcherLayout)));
            WebView webView2 = (WebView) viewSwitcherLayout.findViewById(R.id.web);
            TabletToolbarHolder tabletToolbarHolder = null;
            // A toolbar holder is built only when the factory reports inactive; otherwise the
            // container gets null.
            if (!viewFactory.isActive()) {
                tabletToolbarHolder = viewFactory.createView(viewSwitcherLayout, webView2);
            }
            arrayList.add(new WebViewContainer(viewSwitcherLayout, webView2, tabletToolbarHolder));
        }
        return arrayList;
    }

    public final void advance() {
        // showNext runs whatever in and out animations are set at this moment, so swipe must set
        // them before it calls here.
        this.switcher.showNext();
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((PageViewListener) iterator.next()).onPageAttached(this.getCurrentPage());
        }
    }

    public final void addListener(PageViewListener pageViewListener) {
        this.listeners.add(pageViewListener);
    }

    public final void swipe(boolean left, float xDistance) {
        SwitcherLayout switcherLayout = (SwitcherLayout) this.switcher.getNextView();
        ViewGroup.LayoutParams layoutParams = switcherLayout.getLayoutParams();
        // The incoming page is set to fill the parent before it is shown.
        layoutParams.width = -1;
        layoutParams.height = -1;
        switcherLayout.setLayoutParams(layoutParams);
        this.animating = true;
        float width = (float) LaunchApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        // Fraction of the screen width the finger has already covered, capped at 1. For example,
        // 270 px on a 1080 px screen gives 0.25.
        float xDelta = Math.abs(xDistance) / width;
        if (xDelta > 1.0f) {
            xDelta = 1.0f;
        }
        float animateFromXDelta;
        float animateToXDelta;
        float animateFromXDelta2;
        // For a left swipe at 0.25, the incoming page slides from 0.75 to 0 of its own width and
        // the outgoing page from -0.25 to -1; a right swipe mirrors the signs.
        if (left) {
            animateFromXDelta = 1.0f - xDelta;
            animateToXDelta = -1.0f;
            animateFromXDelta2 = -xDelta;
        } else {
            animateFromXDelta = xDelta - 1.0f;
            animateToXDelta = 1.0f;
            animateFromXDelta2 = xDelta;
        }
        // Type 1 is RELATIVE_TO_SELF for x and type 0 is ABSOLUTE for y, so only horizontal
        // movement is animated.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, animateFromXDelta, 1, 0.0f, 0, 0.0f, 0, 0.0f);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(1, animateFromXDelta2, 1, animateToXDelta, 0, 0.0f, 0, 0.0f);
        // The remaining distance sets the time: 0.25 already covered gives 500 × 0.75 = 375 ms,
        // and a full-width drag gives 0 ms.
        long timeFactor = (long) (500.0f * (1.0f - xDelta));
        translateAnimation.setDuration(timeFactor);
        translateAnimation2.setDuration(timeFactor);
        this.switcher.setInAnimation(translateAnimation);
        this.switcher.setOutAnimation(translateAnimation2);
        // Only the outgoing animation carries the listener, so readiness is reported once per
        // swipe.
        translateAnimation2.setAnimationListener(new SwitchAnimationListener(this));
        this.advance();
    }

    /**
     * Finds the page whose layout is the switcher's current view; the exception means the switcher
     * holds a view that was not created here.
     */
    public final WebViewContainer getCurrentPage() {
        Iterator iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            WebViewContainer webViewContainer = (WebViewContainer) iterator.next();
            if (!webViewContainer.switcher.equals(this.switcher.getCurrentView())) continue;
            return webViewContainer;
        }
        throw new IllegalStateException("ViewSwitcher must contains only views from mInnerViews");
    }

    /**
     * Same lookup, against the view that showNext would bring in next.
     */
    public final WebViewContainer getNextPage() {
        Iterator iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            WebViewContainer webViewContainer = (WebViewContainer) iterator.next();
            if (!webViewContainer.switcher.equals(this.switcher.getNextView())) continue;
            return webViewContainer;
        }
        throw new IllegalStateException("ViewSwitcher must contains only views from mInnerViews");
    }

    public final boolean isAnimating() {
        return this.animating;
    }
}
