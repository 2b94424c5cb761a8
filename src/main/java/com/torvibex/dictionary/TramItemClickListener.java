/*
 * Handles a choice in the tram list: the listener is told only when the picked item is a different
 * object from the preselected one, and the popup closes in both cases.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

final class TramItemClickListener implements AdapterView.OnItemClickListener {
    final TramPopup popup;
    final TramSelectionListener listener;
    final TramItem selected;

    TramItemClickListener(TramPopup popup, TramItem selected, TramSelectionListener listener) {
        this.popup = popup;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // This is a reference comparison, so picking the current item again closes the popup
        // without a callback.
        if (item != selected) {
            listener.onItemSelected((TramItem) item);
        }
        popup.dismiss();
    }
}
