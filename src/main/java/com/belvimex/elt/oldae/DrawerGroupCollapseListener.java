/*
 * When the list collapses a group, looks up that group's item in the list's current adapter and
 * passes it to GroupExpansion.setExpanded with false.
 */
package com.belvimex.elt.oldae;

import android.widget.ExpandableListView;

final class DrawerGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final NavigationDrawer navigation;

    DrawerGroupCollapseListener(NavigationDrawer navigation) {
        this.navigation = navigation;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        GroupExpansion.setExpanded(false, ((DrawerAdapter) navigation.listView.getExpandableListAdapter()).getGroupItem(groupPosition));
    }
}
