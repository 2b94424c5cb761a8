/*
 * When the list expands a group, looks up that group's item in the list's current adapter and
 * passes it to GroupExpansion.setExpanded with true.
 */
package com.belvimex.elt.oldae;

import android.widget.ExpandableListView;

final class DrawerGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final NavigationDrawer navigation;

    DrawerGroupExpandListener(NavigationDrawer navigation) {
        this.navigation = navigation;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        GroupExpansion.setExpanded(true, ((DrawerAdapter) navigation.listView.getExpandableListAdapter()).getGroupItem(groupPosition));
    }
}
