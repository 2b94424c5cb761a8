/*
 * Moves a base row between storage sections in two phases, chosen by the value passed to apply. A
 * null value moves the row into the drop target at once and remembers its old index. A later true
 * or false refreshes every free-space bar and toasts the outcome, then either rebinds the row to
 * its new volume or puts it back where it was.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

final class MoveBaseCallback implements Converter {
    final BaseDragListener dragListener;

    final LinearLayout layout;
    final View view;
    final DictType base;
    private int insertIndex;

    MoveBaseCallback(final BaseDragListener dragListener, final LinearLayout layout, final View view, final DictType base) {
        this.dragListener = dragListener;
        this.layout = layout;
        this.view = view;
        this.base = base;
    }

    @Override
    public final Object apply(final Object x) {
        final Boolean result = (Boolean) x;
        if (result == null) {
            // insertIndex is set only here, so a false result relies on this null call having come
            // first.
            insertIndex = layout.indexOfChild(view);

            layout.removeViewAt(insertIndex);

            // The DICT base goes to the top of the target section; any other base goes to the
            // bottom.
            dragListener.layout.addView(view, (DictType) view.getTag() == DictType.DICT ? 0 : dragListener.layout.getChildCount());
        } else {
            for (Object baseView : dragListener.bases) {
                ManageBasesDialog.updateStorageInfo((StorageVolume) ((View) baseView).getTag(), (View) baseView);
            }

            Toast.makeText(dragListener.activity, result ? R.string.move_base_success : R.string.move_base_failed, Toast.LENGTH_SHORT).show();

            if (result) {
                dragListener.dialog.bindDeleteButton(dragListener.activity, dragListener.product, dragListener.storage, dragListener.baseViews, base, view, dragListener.layout, dragListener.allowDrag, dragListener.bases, dragListener.refreshCallback);
            } else {
                dragListener.layout.removeView(view);

                layout.addView(view, insertIndex);
            }
        }

        return null;
    }
}
