package com.belvimex.elt.oldae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torvibex.MainNavDrawerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the taps that move between screens (drawer items, list rows) and the screens they start. */
public final class Screens {

    /** Opens the drawer with the home button and taps the item (group or child) with this title. */
    public static ActivityController<? extends Activity> drawer(Activity activity, String title) throws Exception {
        // The drawer's list is read before the drawer is opened. The same view is used for the
        // clicks below.
        ExpandableListView list = ((MainNavDrawerActivity) activity).getNavDrawer().listView;
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Start.settle();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // There is no break. Every group or child with this title is tapped, and next()
            // returns the screen started last.
            if (title.equals(((DrawerItem) adapter.getGroup(g)).title.toString()))
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (title.equals(((DrawerItem) adapter.getChild(g, c)).title.toString())) {
                    // A child has a flat list position only while its group is expanded, so the
                    // group is expanded and laid out first.
                    list.expandGroup(g);
                    Start.settle();
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        // If no item matched, nothing was started, and next() fails on the missing intent.
        return next(activity);
    }

    /** Taps a row of the activity's list (R.id.list) and returns the screen it starts. */
    public static ActivityController<? extends Activity> row(Activity activity, int row) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The row is used both as a position and as a child index, so it must be among the rows
        // currently laid out.
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        Start.settle();
        return next(activity);
    }

    /** The web view has loaded its page (the host's part: page started and finished) and runs what the app then does. */
    public static WebView loaded(WebView web) throws Exception {
        // The hooks run in load order, started then finished, both for the same page address.
        shadowOf(web).getWebViewClient().onPageStarted(web, "shdd:/translation", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "shdd:/translation");
        Start.settle();
        return web;
    }

    /** Opens the article of a word list row, its page loaded. */
    public static ActivityController<? extends Activity> article(Activity words, int row) throws Exception {
        ActivityController<? extends Activity> article = row(words, row);
        loaded(web(article.get().getWindow().getDecorView()));
        return article;
    }

    /** The shown web view of the view tree (the article page of a swipe pager). */
    public static WebView web(View view) {
        // Only a shown web view counts, so the hidden pages of a pager are skipped. The first
        // shown one in depth-first order wins.
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = web(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        // This is null when no web view is shown. Callers that pass the result on to shadowOf then
        // fail.
        return null;
    }

    /** Creates, shows and draws the activity that the given one started last. */
    public static ActivityController<? extends Activity> next(Activity activity) throws Exception {
        // This is null if the activity started nothing. The intent must name its component, or
        // getComponent() is null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // A frame is drawn first, then settled, so the work posted by the first layout runs before
        // the caller looks.
        Start.draw(started.get());
        Start.settle();
        return started;
    }
}
