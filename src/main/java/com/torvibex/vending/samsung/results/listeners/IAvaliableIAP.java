/*
 * Callback that receives the result of an available-items request.
 */
package com.torvibex.vending.samsung.results.listeners;

import com.torvibex.vending.samsung.results.AvaliableIAP;

public interface IAvaliableIAP {
	void avaliableIAP(AvaliableIAP avaliableResult);
}
