/*
 * Runnable that runs the controller's pending action; onDrawnOnce posts it with a delay.
 */
package com.torvibex.dictionary;

final class PendingRunTask implements Runnable {

    final SyncStartupController owner;

    PendingRunTask(SyncStartupController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.runPending();
    }
}
