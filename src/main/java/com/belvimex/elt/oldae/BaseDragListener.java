/*
 * Accepts a base row dragged from another storage section and asks the move callback to relocate
 * it into this one. The drag's local state is the (source volume, row) pair set by
 * BaseLongClickListener, and events whose source is this section's own volume are refused. On drop
 * it builds the move request around a MoveBaseCallback, and it refreshes every free-space bar
 * whenever a result comes back.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Pair;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.LinkedList;

final class BaseDragListener implements View.OnDragListener {
    final ManageBasesDialog dialog;

    final StorageVolume storage;
    final LinearLayout layout;
    final Activity activity;
    final Converter callback;
    final LinkedList bases;
    final Product product;
    final LinkedList baseViews;
    final boolean allowDrag;
    final Converter refreshCallback;

    BaseDragListener(final ManageBasesDialog dialog, final StorageVolume storage, final LinearLayout layout, final Activity activity, final Converter callback, final LinkedList bases, final Product product, final LinkedList baseViews, final boolean allowDrag, final Converter refreshCallback) {
        this.dialog = dialog;
        this.storage = storage;
        this.layout = layout;
        this.activity = activity;
        this.callback = callback;
        this.bases = bases;
        this.product = product;
        this.baseViews = baseViews;
        this.allowDrag = allowDrag;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public final boolean onDrag(final View v, final DragEvent event) {
        if (!(event.getLocalState() instanceof Pair)) {
            return false;
        }

        final Pair data = (Pair) event.getLocalState();
        final StorageVolume fromStorage = (StorageVolume) data.first;
        final View fromView = (View) data.second;
        // Returning false here, also for ACTION_DRAG_STARTED, keeps a section from accepting its
        // own rows.
        if (fromStorage == storage) {
            return false;
        }

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                // The zero-width rect spanning the view's height asks the scroll view to bring the
                // whole section into sight, once per entry.
                if (!v.isSelected()) {
                    v.setSelected(true);
                    ((ScrollView) dialog.view.findViewById(R.id.scroll)).requestChildRectangleOnScreen(v, new Rect(0, 0, 0, v.getHeight()), false);
                }
                return true;
            }
            case DragEvent.ACTION_DRAG_EXITED: {

                v.setSelected(false);
                return true;
            }
            case DragEvent.ACTION_DRAG_STARTED: {
                // Every other section receives this event, so the dragged row stays hidden until
                // ACTION_DRAG_ENDED shows it again.
                fromView.setVisibility(View.INVISIBLE);
                return true;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                return true;
            }
            case DragEvent.ACTION_DROP: {
                final LinearLayout fromLayout = (LinearLayout) fromView.getParent();

                final DictType base = (DictType) fromView.getTag();

                // Row tags are DictType values, so a matching tag means this volume already holds
                // that base and the drop is refused.
                for (int i = 0; i < layout.getChildCount(); ++i) {
                    if (base == ((View) layout.getChildAt(i)).getTag()) {
                        Toast.makeText(activity, R.string.move_base_already, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                // Request shape: ((dialog, MoveBaseCallback), (product, ((source volumes, target
                // volume), base))). The sources include the internal volume as well when the
                // source is non-internal, emulated or non-removable, and passes isSamePrimary.
                final Boolean result = (Boolean) callback.apply(new Pair(new Pair(dialog, new MoveBaseCallback(this, fromLayout, fromView, base)), new Pair(product, new Pair(new Pair(fromStorage != StorageVolumes.internalVolume && (fromStorage.emulated || !fromStorage.removable) && StorageVolumes.isSamePrimary(fromStorage, baseViews) ? new StorageVolume[] { fromStorage, StorageVolumes.internalVolume } : new StorageVolume[] { fromStorage }, storage), base))));
                // A null result reports the drop as not handled and refreshes nothing.
                if (result != null) {
                    for (Object baseView : bases) {
                        ManageBasesDialog.updateStorageInfo((StorageVolume) ((View) baseView).getTag(), (View) baseView);
                    }
                    return result;
                }
                return false;
            }
            case DragEvent.ACTION_DRAG_ENDED: {
                fromView.setVisibility(View.VISIBLE);
                v.setSelected(false);
                return true;
            }
        }

        return false;
    }
}
