/*
 * Callback that WebView calls with itself after each draw.
 */
package com.evrivo.widget;

import android.view.View;

public interface OnDrawCallback {
    void onDraw(View view);
}
