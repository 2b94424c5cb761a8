/*
 * Starts a platform drag from a base row on long press, using the row as its own shadow and a
 * (source volume, row view) pair as local state, which BaseDragListener reads back on each storage
 * section.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;
import android.view.View;

final class BaseLongClickListener implements View.OnLongClickListener {
    final ManageBasesDialog dialog;

    final StorageVolume storage;
    final View baseView;

    BaseLongClickListener(final ManageBasesDialog dialog, final StorageVolume storage, final View baseView) {
        this.dialog = dialog;
        this.storage = storage;
        this.baseView = baseView;
    }

    @Override
    public final boolean onLongClick(final View v) {
        return v.startDrag(null, new View.DragShadowBuilder(v), new Pair(storage, baseView), 0);
    }
}
