/*
 * Keeps the navigation drawer's selection and group expansion in step with the activity's current
 * screen. A static set records the types of expanded groups. setExpanded updates that set, and
 * restoreExpandedGroups replays it onto the drawer list view. updateSelection and
 * selectCurrentItem both read the current screen, write controller.selectedItem, and expand the
 * adapter down to it. selectCurrentItem also chooses the child that matches the current product or
 * catalog filter.
 */
package com.belvimex.elt.oldae;

import com.torvibex.dictionary.LaunchApplication;

import java.util.HashSet;

public final class GroupExpansion {
	
	// Screens of the drawer groups that are currently expanded.
	static final HashSet expandedGroups = new HashSet();

    /**
	 * Selects and expands the drawer item of the activity's current screen, unless a dialog is showing.
	 */
	public static void updateSelection(NavigationDrawer controller) {
        // While a dialog is showing, the selection is left untouched.
        if (DialogHelper.isDialogShowing())
            return;
		// controller.activity must be a DrawerActivity, or this cast throws.
		DrawerActivity activity = (DrawerActivity) controller.activity;
		InfoType screen = activity.getCurrentScreen();
		// With no current screen, the selection is cleared and nothing is expanded.
		if (screen == null) {
			controller.selectedItem = null;
		} else {
			// these screens select their whole group
			switch (screen) {
				case MY_DICTIONARIES_MANAGE:
				case INFO_NEWS:
				case MY_DICTIONARIES_PRODUCT:
					final int ii = DrawerAdapter.groupIndexOf(controller.adapter, screen);
					controller.selectedItem = controller.adapter.getGroupItem(ii);
					DrawerAdapter.expandToItem(controller.adapter, controller.selectedItem);
					break;
				default:
					// Any other screen selects the child item the adapter finds for it, and
					// expandToItem opens that child's group.
					controller.selectedItem = DrawerAdapter.findChild(controller.adapter, screen);
					DrawerAdapter.expandToItem(controller.adapter, controller.selectedItem);
					break;
			}
		}
	}

	/**
	 * The set is keyed by group.type, so repeated calls with the same type simply keep or drop one
	 * entry.
	 */
	static void setExpanded(boolean expanded, DrawerItem group) {
		if (expanded) {
			expandedGroups.add(group.type);
		} else {
			expandedGroups.remove(group.type);
		}
	}

	static void restoreExpandedGroups(NavigationDrawer controller) {
		// Groups are expanded in InfoType declaration order. Only an index above 0 is expanded, so
		// a group at position 0 and any negative index are skipped.
		for (InfoType screen : InfoType.values()) {
			if (expandedGroups.contains(screen)) {
				int index = DrawerAdapter.groupIndexOf(controller.adapter, screen);
				if (index > 0) {
					controller.listView.expandGroup(index);
				}
			}
		}
	}

	// Selects the drawer item of the current screen; the current dictionary and filter select their child items.
	static void selectCurrentItem(NavigationDrawer controller) {
		// Both scan loops share i; it starts at 0 in each case because only one case runs.
		int i = 0;
		DrawerActivity activity = (DrawerActivity) controller.activity;
		InfoType screen = activity.getCurrentScreen();
		if (screen == null) {
			controller.selectedItem = null;
		} else {
			switch (screen) {
				case MY_DICTIONARIES:
					// MY_DICTIONARIES selects its group header rather than a child.
					controller.selectedItem = controller.adapter.getGroupItem(DrawerAdapter.groupIndexOf(controller.adapter, screen));
					DrawerAdapter.expandToItem(controller.adapter, controller.selectedItem);
					break;
				case MY_DICTIONARIES_PRODUCT: {
					// Scans the MY_DICTIONARIES children for the first whose tag equals the
					// launched product. If none matches, selectedItem keeps its earlier value.
					Product product = LaunchApplication.getProduct();
					DrawerAdapter adapter = controller.adapter;
					int groupIndex = DrawerAdapter.groupIndexOf(controller.adapter, InfoType.MY_DICTIONARIES);
					DrawerItem group = adapter.getGroupItem(groupIndex);
					int size = group.children.size();
					for (; i < size; i++) {
						if (product.equals(((DrawerItem) group.children.get(i)).tag)) {
							controller.selectedItem = controller.adapter.getChildItem(groupIndex, i);
							DrawerAdapter.expandToItem(controller.adapter, controller.selectedItem);
							break;
						}
					}
					break;
				}
				case FIND_DICTIONARY_STATE: {
					// Runs the same scan over the FIND_DICTIONARY children, matching each tag
					// against the selected filter.
					FilterType filter = FilterManager.getInstance().getSelectedFilter();
					DrawerAdapter adapter = controller.adapter;
					int groupIndex = DrawerAdapter.groupIndexOf(controller.adapter, InfoType.FIND_DICTIONARY);
					DrawerItem group = adapter.getGroupItem(groupIndex);
					int size = group.children.size();
					for (; i < size; i++) {
						if (filter.equals(((DrawerItem) group.children.get(i)).tag)) {
							controller.selectedItem = controller.adapter.getChildItem(groupIndex, i);
							DrawerAdapter.expandToItem(controller.adapter, controller.selectedItem);
							break;
						}
					}
					break;
				}
				default:
					controller.selectedItem = DrawerAdapter.findChild(controller.adapter, screen);
					DrawerAdapter.expandToItem(controller.adapter, controller.selectedItem);
					break;
			}
		}
	}
}
