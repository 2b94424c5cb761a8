/*
 * Performs a confirmed deletion: it passes (dialog, (product, (volumes, base))) to the delete
 * callback and, on a true result, removes the row, refreshes every free-space bar, and hides the
 * instructions once no rows remain.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;
import android.view.View;

final class DeleteConfirmRunnable implements Runnable {
    final DeleteClickListener listener;

    DeleteConfirmRunnable(final DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The volumes to delete from are the row's volume, plus the internal volume when that
        // volume is non-internal, emulated or non-removable, and passes isSamePrimary.
        if (((Boolean) listener.callback.apply(new Pair(listener.dialog, new Pair(listener.product, new Pair(listener.storage != StorageVolumes.internalVolume && (listener.storage.emulated || !listener.storage.removable) && StorageVolumes.isSamePrimary(listener.storage, listener.bases) ? new StorageVolume[] { listener.storage, StorageVolumes.internalVolume } : new StorageVolume[] { listener.storage }, listener.base))))).booleanValue()) {
            listener.layout.removeView(listener.baseView);

            for (Object baseView : listener.baseViews) {
                ManageBasesDialog.updateStorageInfo((StorageVolume) ((View) baseView).getTag(), (View) baseView);
            }

            if (new BaseCountCallable(this).countBases() == 0) {
                listener.dialog.view.findViewById(R.id.message).setVisibility(View.GONE);
            }
        }
    }
}
