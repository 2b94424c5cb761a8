package com.torvibex;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of the application's screens with an action bar and, if a subclass gives one, a navigation drawer: the drawer's
 * toggle is kept in step and gets the "home" item; other selected options items go to {@link #handleMenuItem}.
 */
public abstract class NavDrawerActivity extends ActionBarActivity {

    /**
     * Null means there is no drawer. The base class then does no drawer handling at all.
     */
    protected DrawerLayout getDrawerLayout() {
        return null;
    }

    protected View getDrawerView() {
        return null;
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return null;
    }

    /** @return <code>true</code> if the item was handled */
    public boolean handleMenuItem(MenuItem item) {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Synced after the state is restored, so the indicator matches a drawer that was reopened
        // by that restore.
        super.onPostCreate(savedInstanceState);
        if (getDrawerToggle() != null) {
            getDrawerToggle().syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getDrawerToggle() != null) {
            getDrawerToggle().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // && binds tighter than ||. The toggle gets the item first, so it takes "home". Then
        // handleMenuItem gets it, then the platform, each tried only if the one before returned
        // false.
        return getDrawerToggle() != null && getDrawerToggle().onOptionsItemSelected(item) || handleMenuItem(item)
                || super.onOptionsItemSelected(item);
    }
}
