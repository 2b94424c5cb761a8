/*
 * Connects the drawer's open and close events to the action bar and to the drawer's listeners. On
 * open it shows the logo or the full app name and redraws the list. On close it either runs a
 * deferred action left as the list view's tag or restores the action bar for the selected item.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.View;

final class DrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawer navigation;
    final ActionBarActivity activity;

    DrawerToggle(NavigationDrawer navigation, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, ActionBarActivity ma) {
        // The two zero arguments give no content description strings for open and close.
        super(activity, drawerLayout, drawerImageRes, 0, 0);
        this.navigation = navigation;
        this.activity = ma;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // A Runnable stored as the list tag runs once after close and is then cleared;
        // refreshPending makes the next refresh() call resetActionBar instead of calling it now.
        Object tag = navigation.listView.getTag();
        if (tag instanceof Runnable) {
            ((Runnable) tag).run();
            navigation.listView.setTag(null);
            navigation.refreshPending = true;
        } else {
            navigation.resetActionBar();
        }
        // The closed notification is skipped while the activity is finishing, unlike the opened
        // one.
        if (!activity.isFinishing()) {
            if (navigation.drawerStateListener != null) {
                navigation.drawerStateListener.onResult(false);
            }
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        final TypedValue type = new TypedValue();
        // Resolves action_bar_logo, following references; a non-zero data value shows it as the
        // logo with no title, otherwise the full app name becomes the title.
        activity.getResources().getValue(R.drawable.action_bar_logo, type, true);
        if (type.data != 0) {
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setLogo(type.resourceId);
            activity.getSupportActionBar().setTitle(null);
            activity.getSupportActionBar().setSubtitle(null);
        } else {
            activity.getSupportActionBar().setTitle(activity.getString(R.string.mapp_name_full));
            activity.getSupportActionBar().setSubtitle(null);
        }
        activity.supportInvalidateOptionsMenu();
        // Redraws the rows so the selection highlight matches selectedItem.
        navigation.adapter.notifyDataSetInvalidated();
        if (navigation.drawerStateListener != null) {
            navigation.drawerStateListener.onResult(true);
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        // Fires on every state change, such as dragging, settling or idle, not only on a full open
        // or close.
        if (navigation.drawerSlideListener != null) {
            navigation.drawerSlideListener.onDone();
        }
    }
}
