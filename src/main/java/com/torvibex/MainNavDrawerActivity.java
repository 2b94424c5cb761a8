package com.torvibex;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.belvimex.elt.oldae.DrawerActivity;
import com.belvimex.elt.oldae.NavigationDrawer;
import com.evrivo.brand.DictionaryProfile;

/**
 * Base of the screens that are sections of the navigation drawer. A subclass names its section
 * ({@link DrawerActivity#getCurrentScreen}) and shows the selected drawer item in its action bar
 * ({@link DrawerActivity#setSelectedItem}); it calls {@link #initDrawer} with its root view to get the drawer.
 */
public abstract class MainNavDrawerActivity extends NavDrawerActivity implements DrawerActivity {
    private NavigationDrawer navDrawer;

    /**
     * Call this once the root view exists. Until then the drawer getters return null and the base
     * class skips all drawer handling.
     */
    protected final void initDrawer(View root) {
        navDrawer = DictionaryProfile.getInstance().createDrawer(this, root);
        navDrawer.registerListeners();
        // Syncs right away, so the indicator matches even when this runs after onPostCreate has
        // already passed over a null toggle.
        navDrawer.toggle.syncState();
    }

    public final NavigationDrawer getNavDrawer() {
        return navDrawer;
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        // Null before initDrawer, like the other two getters.
        return navDrawer == null ? null : navDrawer.drawerLayout;
    }

    @Override
    protected View getDrawerView() {
        return navDrawer == null ? null : navDrawer.listView;
    }

    @Override
    protected ActionBarDrawerToggle getDrawerToggle() {
        return navDrawer == null ? null : navDrawer.toggle;
    }
}
