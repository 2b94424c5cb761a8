/*
 * Opens the store listing for the named package when the user accepts the dialog that
 * startVoiceSearch shows when no recognizer exists.
 */
package com.evrivo.search.input;

import com.evrivo.core.AppUtils;

/* package */
final class StartVoiceAction implements Runnable {
    final VoiceSearchManager owner;

    StartVoiceAction(VoiceSearchManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtils.openStoreListing(owner.activity, "com.google.android.voicesearch.x");
    }
}
