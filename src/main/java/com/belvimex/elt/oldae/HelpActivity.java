/*
 * Opens the catalog's help page in a WebView inside the drawer layout. The brand profile decides
 * whether this screen is a child activity, with an up button and a locked drawer, or a top-level
 * screen with the navigation drawer; the same check decides what the home button does.
 */
package com.belvimex.elt.oldae;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvibex.MainNavDrawerActivity;
import com.evrivo.brand.ActivityLaunchMode;
import com.evrivo.brand.DictionaryProfile;

/**
 * Shows the help page of the catalog (its help url).
 */
public class HelpActivity extends MainNavDrawerActivity {

    private static boolean isChildActivity() {
        return ActivityLaunchMode.AS_CHILD_ACTIVITY == DictionaryProfile.getInstance().getLaunchMode(InfoType.INFO_HELP);
    }

    @Override
    public final InfoType getCurrentScreen() {
        return InfoType.INFO_HELP;
    }

    @Override
    public final void setSelectedItem(DrawerItem item) {
        // The title is always the help title, whatever item is passed, and the subtitle is
        // cleared.
        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity left because of an expired licence must not build its layout.
        if (AppHelper.finishIfExpired(this)) {
            return;
        }
        View root = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        // The help content is inflated into the drawer layout's content frame.
        getLayoutInflater().inflate(R.layout.mhelp_activity, (ViewGroup) root.findViewById(R.id.content_frame), true);
        setContentView(root);
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        ((WebView) root.findViewById(R.id.web)).loadUrl(Catalog.getInstance().getHelpUrl());
        // As a child activity the drawer is locked closed and home acts as up; otherwise the
        // drawer is set up.
        if (isChildActivity()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.help);
            ((DrawerLayout) root).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            initDrawer(root);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity only in child mode; other items, and home when not a child,
        // go to the base class.
        if (isChildActivity() && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
