/*
 * A pair of callbacks: one for when a view is dismissed and one for when it needs refreshing.
 */
package com.torvibex.dictionary;

public interface ViewListener {
    void onDismiss();

    void onRefresh();
}
