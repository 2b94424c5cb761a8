/*
 * Callback pair for back and forward presses, implemented by HistoryNavListener.
 */
package com.torvibex.dictionary;

public abstract interface NavigationListener2 {
	public abstract void onBack();

	public abstract void onForward();
}
