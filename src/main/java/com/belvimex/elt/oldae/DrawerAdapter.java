/*
 * Feeds the navigation drawer's two-level list from a list of group DrawerItems, each holding its
 * own children, and renders groups and children with views built by each item's InfoType. Static
 * helpers find a group by type, find the first child of a type, and expand and select an item in
 * the drawer's ExpandableListView. A child row is highlighted when it is the drawer's
 * selectedItem, so the child click listener invalidates the adapter after each selection. The
 * drawer creates a new adapter on every rebuild, so positions and ids hold only for the list this
 * adapter was built with.
 */
package com.belvimex.elt.oldae;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class DrawerAdapter extends BaseExpandableListAdapter {
    NavigationDrawer navigation;
    private Resources resources;
    /**
     * Top-level group items, stored raw and cast to DrawerItem on each read; their order sets the
     * group positions.
     */
    ArrayList items;
    private LayoutInflater inflater;

    DrawerAdapter(NavigationDrawer navigation, ArrayList items) {
        this.navigation = navigation;
        resources = navigation.activity.getResources();
        this.items = items;
        inflater = LayoutInflater.from(navigation.activity);
    }

    static int groupIndexOf(DrawerAdapter adapter, InfoType type) {
        return adapter.indexOfType(type);
    }

    private int indexOfType(InfoType type) {
        // Linear scan by enum identity; the first group of the type wins, and -1 is returned when
        // no group has it.
        for (int i = 0, N = items.size(); i < N; i++) {
            if (((DrawerItem) items.get(i)).type == type) {
                return i;
            }
        }
        return -1;
    }

    /** Expands the group holding the item and selects the item in the list. */
    static void expandToItem(DrawerAdapter adapter, DrawerItem item) {
        if (item == null) {
            return;
        }
        // A child is reached through its parent's group and a top-level item through its own; for
        // example, a FLASHCARD child resolves to the STUDY group's index.
        int group = adapter.indexOfType(item.parent == null ? item.type : item.parent.type);
        adapter.navigation.listView.expandGroup(group);
        if (item.parent != null) {
            // indexOf matches by equals, which DrawerItem does not override, so the exact item
            // instance must be in its parent's children.
            adapter.navigation.listView.setSelectedChild(group, item.parent.children.indexOf(item), true);
        } else {
            adapter.navigation.listView.setSelectedGroup(group);
        }
    }

    /** Returns the first child item of the given type, or null. */
    static DrawerItem findChild(DrawerAdapter adapter, InfoType type) {
        // Searches only children, never the groups themselves, going group by group in list order.
        for (int i = 0, N = adapter.items.size(); i < N; i++) {
            DrawerItem group = (DrawerItem) adapter.items.get(i);
            for (int j = 0, M = group.children.size(); j < M; j++) {
                if (group.children.get(j).type == type) {
                    return group.children.get(j);
                }
            }
        }
        return null;
    }

    public final DrawerItem getGroupItem(int groupPosition) {
        return (DrawerItem) items.get(groupPosition);
    }

    public final DrawerItem getChildItem(int groupPosition, int childPosition) {
        return ((DrawerItem) items.get(groupPosition)).children.get(childPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Ids are the positions themselves; for example, the third child of any group has id 2.
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        // The view type follows the child's InfoType, so a recycled convertView is only handed to
        // a child with the matching layout kind.
        return InfoType.viewTypeOf(getChildItem(groupPosition, childPosition).type);
    }

    @Override
    public final int getChildTypeCount() {
        return InfoType.viewTypeCount();
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DrawerItem item = getChildItem(groupPosition, childPosition);
        // The item's type inflates a new row or reuses convertView, and the ids looked up below
        // must exist in whatever layout it returns.
        convertView = item.type.createChildView(inflater, convertView, parent, item);

        // Children built with a null iconRes skip this step and keep the icon view as the layout
        // provides it.
        if (item.iconRes != null) {
            ((ImageView) convertView.findViewById(R.id.drawer_child_item_icon)).setImageResource(item.iconRes.intValue());
        }
        ((TextView) convertView.findViewById(R.id.drawer_child_item_title)).setText(item.title);

        // The selected child is found by identity with navigation.selectedItem; every other child
        // gets the normal child background.
        convertView.setBackgroundColor(resources.getColor(navigation.selectedItem == item ? R.color.drawer_list_item_sel_bg : R.color.drawer_item_child_background));
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return getGroupItem(groupPosition).children.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return items.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final int getGroupType(int groupPosition) {
        return 0;
    }

    @Override
    public final int getGroupTypeCount() {
        return 1;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DrawerItem item = getGroupItem(groupPosition);
        // The group's iconRes is unboxed below without a null check, so every group needs an icon;
        // each group built in buildItems passes one.
        convertView = item.type.createGroupView(inflater, convertView, parent);

        ((ImageView) convertView.findViewById(R.id.drawer_group_item_icon)).setImageResource(item.iconRes.intValue());
        ((TextView) convertView.findViewById(R.id.drawer_group_item_title)).setText(item.title);

        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);

        // A childless group cannot expand, so its arrow is hidden; INVISIBLE keeps the arrow's
        // space, so titles stay aligned with those of expandable groups.
        if (item.children.isEmpty()) {
            arrow.setVisibility(View.INVISIBLE);
        } else {
            arrow.setImageResource(isExpanded ? R.drawable.drawer_navigation_collapse : R.drawable.drawer_navigation_expand);
            arrow.setVisibility(View.VISIBLE);
        }

        convertView.setBackgroundColor(resources.getColor(R.color.drawer_list_bg));
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
