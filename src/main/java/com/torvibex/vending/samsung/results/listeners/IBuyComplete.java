/*
 * Callback that receives the outcome of a buy request as a BuyResult.
 */
package com.torvibex.vending.samsung.results.listeners;

import com.torvibex.vending.samsung.results.BuyResult;

public interface IBuyComplete {
	void buyComplete(BuyResult verificationResult);
}
