/*
 * Callback that ImageViewDrawNotify calls at most once per setting.
 */
package com.evrivo.widget;

public interface OnDrawOnceCallback {
    void onDrawnOnce();
}
