/*
 * When the bad-credentials dialog closes, shows the task's login dialog again.
 */
package com.belvimex.elt.oldae.ivs;

final class ShowLoginDialogCallback implements DialogCloseListener {

    final LoginAsyncTask task;

    ShowLoginDialogCallback(LoginAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void onClosed() {
        task.loginDialog.show();
    }
}
