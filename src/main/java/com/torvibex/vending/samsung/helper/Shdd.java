/*
 * Holds the log tag used by Billing's Log calls.
 */
package com.torvibex.vending.samsung.helper;

public class Shdd {
	public static final String TAG = "shdd";
}
