/*
 * Deferred task that initializes the WordsActivity from its saved state. Only when that succeeds
 * and the activity is not finishing does it rebuild the options menu and the action bar title.
 */
package com.torvibex.dictionary;

import android.os.Bundle;

final class OptionsMenuRefresh implements Runnable {

    final WordsActivity activity;
    final Bundle savedState;

    OptionsMenuRefresh(WordsActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && activity.initialize(savedState)) {
            activity.supportInvalidateOptionsMenu();
            activity.updateActionBarTitle();
        }
    }
}
