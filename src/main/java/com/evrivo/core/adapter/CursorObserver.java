/*
 * Forwards a cursor's data-set change and invalidation to the HistoryAdapter, so the list redraws
 * or drops its views.
 */
package com.evrivo.core.adapter;

import android.database.DataSetObserver;

final class CursorObserver extends DataSetObserver {
    final HistoryAdapter adapter;
    CursorObserver(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
