/*
 * Notified when a search bar opens or closes, in place of the bar's own handler.
 */
package com.torvibex.dictionary;

interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}
