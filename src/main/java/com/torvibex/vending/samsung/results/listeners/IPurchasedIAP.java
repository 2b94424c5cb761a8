/*
 * Callback that receives the result of a purchased-items request.
 */
package com.torvibex.vending.samsung.results.listeners;

import com.torvibex.vending.samsung.results.PurchasedIAP;

public interface IPurchasedIAP {
	void purchasedIAP(PurchasedIAP purchaseResult);
}
