/*
 * Does nothing; it serves as the OK callback of the embedded manage-bases view.
 */
package com.belvimex.elt.oldae;

final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
