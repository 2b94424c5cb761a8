/*
 * Handles taps on a group row by letting its type act on it. A group with no children consumes the
 * click and closes the drawer; a group with children returns false, so the list expands or
 * collapses it.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.ExpandableListView;

final class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final NavigationDrawer navigation;

    DrawerGroupClickListener(NavigationDrawer navigation) {
        this.navigation = navigation;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            DrawerItem item = navigation.adapter.getGroupItem(groupPosition);
            item.type.onSelected(navigation, item);
            boolean consume = item.children.isEmpty();
            if (consume) {
                navigation.closeDrawer();
            }
            return consume;
    }
}
