// Stand-in for appcompat-v7's android.support.v7.widget.PopupMenu (not served): the platform PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Extends the platform PopupMenu; appcompat's PopupMenu does not.
 */
public class PopupMenu extends android.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }
}
