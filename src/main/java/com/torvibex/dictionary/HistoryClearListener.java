/*
 * Dialog confirm handler that wipes the whole history through the activity's manager; this handler
 * triggers no list refresh itself.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

final class HistoryClearListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    HistoryClearListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.historyManager.clearAll();
    }
}
