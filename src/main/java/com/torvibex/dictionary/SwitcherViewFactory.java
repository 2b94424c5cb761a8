/*
 * Hands a ViewSwitcher the pager's two prebuilt page layouts in turn instead of creating new
 * views.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ViewSwitcher;

final class SwitcherViewFactory implements ViewSwitcher.ViewFactory {
    final SwitcherPager pager;
    private int counter;

    SwitcherViewFactory(SwitcherPager switcherPager) {
        this.pager = switcherPager;
        // Starting at an even value makes the first request return page 0 and the second page 1,
        // and later calls keep alternating.
        this.counter = 2;
    }

    public final View makeView() {
        View switcherView;
        if (this.counter % 2 == 0) {
            switcherView = ((WebViewContainer) this.pager.pages.get(0)).switcher;
        } else {
            switcherView = ((WebViewContainer) this.pager.pages.get(1)).switcher;
        }
        ++this.counter;
        return switcherView;
    }
}
