/*
 * Timeout posted by SyncStartupController.prepare. It abandons an unfinished restore and, if the
 * logo has already drawn, runs the pending action; otherwise the first draw runs it later.
 */
package com.torvibex.dictionary;

import com.belvimex.elt.oldae.PurchaseRestoreManager;

final class SyncTimeoutTask implements Runnable {

    final SyncStartupController owner;

    SyncTimeoutTask(SyncStartupController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.syncCompleted) {
            PurchaseRestoreManager.getInstance().removeListener(owner);
            PurchaseRestoreManager.getInstance().cancel();
            owner.syncing = false;
        }

        if (owner.displayRequested) {
            owner.runPending();
        }
    }
}
