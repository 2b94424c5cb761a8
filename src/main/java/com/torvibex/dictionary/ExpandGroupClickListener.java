/*
 * Keeps an expanded drawer group from collapsing: returning true consumes the click while the
 * group is open, and returning false lets the list expand a closed group.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

final class ExpandGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final StartTranslateActivity activity;

    ExpandGroupClickListener(StartTranslateActivity activity) {
        this.activity = activity;
    }

    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        if (expandableListView.isGroupExpanded(i)) {
            return true;
        }
        return false;
    }
}
