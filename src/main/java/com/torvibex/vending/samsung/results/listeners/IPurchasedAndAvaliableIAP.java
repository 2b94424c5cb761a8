/*
 * Callback that receives the combined result of purchased and available items.
 */
package com.torvibex.vending.samsung.results.listeners;

import com.torvibex.vending.samsung.results.PurchasedAndAvaliableIAP;

public interface IPurchasedAndAvaliableIAP {
	void purchasedAndAvaliableIAP(PurchasedAndAvaliableIAP result);
}
