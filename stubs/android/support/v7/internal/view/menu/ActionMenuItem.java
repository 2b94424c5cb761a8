// Stand-in for appcompat-v7's android.support.v7.internal.view.menu.ActionMenuItem (not served): the platform's own menu item.
package android.support.v7.internal.view.menu;

import android.content.Context;

public class ActionMenuItem extends com.android.internal.view.menu.ActionMenuItem {
    public ActionMenuItem(Context context, int group, int id, int categoryOrder, int ordering, CharSequence title) {
        super(context, group, id, categoryOrder, ordering, title);
    }
}
