/*
 * SwitcherLayout passes true when the finger moved left, and the distance as positive pixels.
 */
package com.evrivo.widget;

public interface OnSwipeListener {
    void onSwipe(boolean stepRight, float dp);
}
