/*
 * Key listener on the tram popup's content that returns false for every key, so no key is consumed
 * and normal key handling goes on.
 */
package com.torvibex.dictionary;

import android.view.KeyEvent;
import android.view.View;

final class TramKeyListener implements View.OnKeyListener {
    final TramPopup popup;

    TramKeyListener(TramPopup tramPopup) {
        this.popup = tramPopup;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}
