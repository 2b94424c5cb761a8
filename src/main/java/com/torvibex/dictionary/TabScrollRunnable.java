/*
 * Scrolls TabBar's current tab into view once the scroll view is measured. While the view is
 * View.VISIBLE but still zero wide, the runnable reposts itself to the same handler.
 */
package com.torvibex.dictionary;

final class TabScrollRunnable implements Runnable {
    final TabBar tabBar;

    TabScrollRunnable(TabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public final void run() {
        if (tabBar.scrollView.getVisibility() == 0 && tabBar.scrollView.getWidth() == 0) {
            tabBar.handler.post(this);
        } else {
            TabBar.scrollToTab(tabBar, tabBar.currentTab);
        }
    }
}
