/*
 * Callback that WebView feeds each raw touch and each single or double tap.
 */
package com.evrivo.widget;

import android.view.MotionEvent;

public interface GestureCallback {
    void onTouch(MotionEvent e);

    void onTap(boolean singleTap);
}
