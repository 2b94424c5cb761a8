/*
 * Content observer for history data. Every change, whatever selfChange says, makes the activity
 * rebuild its options menu, and the callback runs on the given handler's thread.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class HistoryObserver extends ContentObserver {
    final HistoryActivity activity;

    HistoryObserver(HistoryActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        activity.supportInvalidateOptionsMenu();
    }
}
