/*
 * Passes cursor content-change notifications to a HistoryAdapter by asking it to refresh, with
 * delivery on the Handler passed in.
 */
package com.evrivo.core.adapter;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    final HistoryAdapter adapter;
    ContentChangeObserver(HistoryAdapter adapter, Handler handler) {
        super(handler);
        this.adapter = adapter;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        adapter.refresh();
    }
}
