/*
 * Builds and drives a horizontal strip of tabs inside a scroll view. addTab inflates each tab
 * view, puts a separator before every tab but the first, and records it. selectTab marks one tab,
 * saves the outgoing tab's list scroll state, stores the tab's title in SearchSettings, posts a
 * scroll and can call the listener. selectSavedTab picks the tab whose title matches the stored
 * name, so addTab must have run at least once before it.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.evrivo.core.SearchSettings;

import java.util.Iterator;
import java.util.LinkedList;

public final class TabBar {
    Context context;
    /**
     * Created on the first addTab and kept in insertion order; it holds Tab objects.
     */
    LinkedList tabs;
    Handler handler;
    HorizontalScrollView scrollView;
    LinearLayout tabContainer;
    Tab currentTab;
    private TabListener listener;

    public TabBar(Context context, HorizontalScrollView scrollView, TabListener listener) {
        this.context = context;
        handler = new Handler();
        this.scrollView = scrollView;
        tabContainer = (LinearLayout)scrollView.findViewById(R.id.tabc);
        this.listener = listener;
    }

    static void addTab(TabBar tabBar, TabSpec spec, WordHistory history) {
        if (tabBar.tabs == null)
            tabBar.tabs = new LinkedList();
        LayoutInflater inflater = LayoutInflater.from(tabBar.context);
        // A separator goes in front of every tab after the first, so three tabs lay out as tab,
        // separator, tab, separator, tab.
        if (!tabBar.tabs.isEmpty())
            inflater.inflate(R.layout.words_tab_sep, tabBar.tabContainer, true);
        View tabView = inflater.inflate(R.layout.words_tab, tabBar.tabContainer, false);
        Tab tab = new Tab(spec, tabView, history, (byte) 0);
        // The tag lets the shared TabClickListener2 get the Tab back from the clicked view.
        tabView.setTag(tab);
        ((ImageView)tabView.findViewById(R.id.icon)).setImageResource(spec.iconRes);
        ((TextView)tabView.findViewById(R.id.text)).setText(spec.title);
        tabView.setOnClickListener(new TabClickListener2(tabBar));
        tabBar.tabContainer.addView(tabView);
        tabBar.tabs.add(tab);
    }

    static void scrollToTab(TabBar tabBar, Tab tab) {
        // The rectangle has the tab's width, capped at the container's width, and zero height, so
        // only horizontal position matters; false asks for a scroll that is not immediate.
        tabBar.scrollView.requestChildRectangleOnScreen(tab.view, new Rect(0, 0, Math.min(tab.view.getWidth(), tabBar.tabContainer.getWidth()), 0), false);
    }

    final void selectTab(boolean runListener, Tab tab) {
        for (Iterator iterator = tabs.iterator(); iterator.hasNext();) {
            Tab tabEntry = (Tab) iterator.next();
            // Every tab is cleared first so that only the new tab ends up selected.
            tabEntry.view.setSelected(false);
        }
        // The outgoing tab's list position is saved so that VerbtabellenTabListener can restore it
        // when this tab is picked again.
        if (currentTab != null)
            currentTab.state.scrollState = currentTab.state.list.onSaveInstanceState();
        Tab oldTab = currentTab;
        currentTab = tab;
        currentTab.view.setSelected(true);
        // The title text shown on the tab, not its spec id, is the saved key, and selectSavedTab
        // matches against that same text.
        SearchSettings.setActiveFtsListName(((TextView)tab.view.findViewById(R.id.text)).getText().toString());
        SearchSettings.save(context);
        // The scroll is posted rather than run at once; TabScrollRunnable keeps reposting until
        // the scroll view has a width.
        handler.post(new TabScrollRunnable(this));
        // Passing false changes only the selection and saved settings, without asking the listener
        // to restore content.
        if (runListener)
        	listener.onTabRestored(currentTab);
    }

    // selects the tab saved in the settings, or the first tab
    static void selectSavedTab(TabBar tabBar) {
        // Scans in order and stops at the first tab whose title equals the saved name, or gives
        // null after the last tab.
        Iterator iterator = tabBar.tabs.iterator();
        Tab tab;
        do {
            if (!iterator.hasNext()) {
                tab = null;
                break;
            }
            tab = (Tab) iterator.next();
        } while (!((TextView)tab.view.findViewById(R.id.text)).getText().toString().equals(SearchSettings.getActiveFtsListName()));
        // Falls back to the first tab when nothing matches; getFirst throws on an empty list.
        tabBar.selectTab(true, tab == null ? (Tab) tabBar.tabs.getFirst() : tab);
    }
}
