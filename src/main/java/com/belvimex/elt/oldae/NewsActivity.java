/*
 * Shows the news list inside the drawer layout, with two panes on tablets and a single list
 * otherwise. The list fragment gets a NewsItemOpener bound to this activity to receive selected
 * items, and contentFragment holds the content pane found in the layout. As on the help screen,
 * the brand profile chooses between a child activity with an up button and locked drawer and a
 * top-level drawer screen.
 */
package com.belvimex.elt.oldae;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.MainNavDrawerActivity;
import com.evrivo.brand.ActivityLaunchMode;
import com.evrivo.brand.DictionaryProfile;

/**
 * The news list; a selected item opens in the content pane (two-pane layout) or in {@link NewsContentActivity}.
 */
public class NewsActivity extends MainNavDrawerActivity {
    /**
     * Found by id in the inflated layout; findFragmentById gives null when that layout has no such
     * fragment.
     */
    NewsItemListener contentFragment;

    private static boolean isChildActivity() {
        return ActivityLaunchMode.AS_CHILD_ACTIVITY == DictionaryProfile.getInstance().getLaunchMode(InfoType.INFO_NEWS);
    }

    @Override
    public final InfoType getCurrentScreen() {
        return InfoType.INFO_NEWS;
    }

    @Override
    public final void setSelectedItem(DrawerItem item) {
        getSupportActionBar().setTitle(R.string.news_title);
        // The title is fixed and the item is ignored.
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before anything is built when the licence has expired.
        if (AppHelper.finishIfExpired(this)) {
            return;
        }
        View root = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        // The tablet check picks both this layout and the spacer weights below, so the two always
        // agree.
        getLayoutInflater().inflate(LayoutHelper.getTablet() ? R.layout.mnews_activity_twopanes : R.layout.mnews_activity,
                (ViewGroup) root.findViewById(R.id.content_frame), true);
        setContentView(root);
        LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
        contentFragment = (NewsItemListener) getSupportFragmentManager().findFragmentById(R.id.content_news_fragment);
        ((NewsFragment) getSupportFragmentManager().findFragmentById(R.id.list_news_fragment)).listener = new NewsItemOpener(this);
        if (isChildActivity()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.news_title);
            ((DrawerLayout) root).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            initDrawer(root);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity only in child mode; otherwise the base class handles the
        // item.
        if (isChildActivity() && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
