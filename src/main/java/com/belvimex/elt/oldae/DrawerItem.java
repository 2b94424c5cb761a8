/*
 * A drawer row holding a type, an optional icon, a title, an arbitrary tag, and a child list with
 * a parent back-link that together form the drawer's two-level tree.
 */
package com.belvimex.elt.oldae;

import java.util.ArrayList;

public final class DrawerItem {
    public final InfoType type;
    public final Integer iconRes;
    public final CharSequence title;
    ArrayList<DrawerItem> children;
    public DrawerItem parent;
    Object tag;

    public DrawerItem(InfoType type, Integer iconRes, CharSequence title) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        children = new ArrayList<DrawerItem>();
    }

    public final DrawerItem addChild(DrawerItem item) {
        children.add(item);
        // An item added under two parents stays in both child lists but keeps only the last
        // parent.
        item.parent = this;
        // Returns the parent rather than the child, so chained addChild calls add siblings.
        return this;
    }

    public final DrawerItem setTag(Object object) {
        tag = object;
        return this;
    }
}
