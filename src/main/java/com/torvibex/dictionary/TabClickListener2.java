/*
 * Click handler shared by all tab views: tapping the tab that is already selected only scrolls it
 * into view, and tapping any other tab selects it and notifies the listener.
 */
package com.torvibex.dictionary;

import android.view.View;

final class TabClickListener2 implements View.OnClickListener {
    final TabBar tabBar;

    TabClickListener2(TabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public final void onClick(View view) {
        Tab tab = (Tab)view.getTag();
        if (tab.view.isSelected())
            TabBar.scrollToTab(tabBar, tab);
        else
            tabBar.selectTab(true, tab);
    }
}
