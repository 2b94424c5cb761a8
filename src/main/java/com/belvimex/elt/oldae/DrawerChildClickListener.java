/*
 * Handles taps on a child row: the item's type acts on the selection, the adapter is invalidated
 * so the highlight redraws, and the drawer closes. Returning true marks the click as handled.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.ExpandableListView;

final class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {
    final NavigationDrawer navigation;

    DrawerChildClickListener(NavigationDrawer navigation) {
        this.navigation = navigation;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DrawerItem item = navigation.adapter.getChildItem(groupPosition, childPosition);
        item.type.onSelected(navigation, item);
        navigation.adapter.notifyDataSetInvalidated();
        navigation.closeDrawer();
        return true;
    }
}
