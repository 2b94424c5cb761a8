/*
 * Receives raw touch events, exposes a Dictionary, and offers a reset call.
 */
package com.evrivo.core;

import android.view.MotionEvent;

public interface GestureHandler {
    Dictionary getDictionary();

    void onTouchEvent(MotionEvent event);

    void reset();
}
