/*
 * Drawer toggle tied to the start activity, whose two drawer callbacks only defer to the base
 * class.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class StartActivityDrawerToggle extends ActionBarDrawerToggle {
    final StartTranslateActivity activity;

    StartActivityDrawerToggle(StartTranslateActivity activity, Activity activity2, DrawerLayout drawerLayout, int i) {
        // Passes the drawer image resource and 0 for both content-description strings; the base
        // class uses the second activity argument, not the first.
        super(activity2, drawerLayout, i, 0, 0);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }
}
