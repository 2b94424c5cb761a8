/*
 * Callbacks that move Billing's chain from binding to init, then on to the operation.
 */
package com.torvibex.vending.samsung.helper;

public interface IAPSteps {
	public void onBindComplete();
	public void onInitComplete();
}
