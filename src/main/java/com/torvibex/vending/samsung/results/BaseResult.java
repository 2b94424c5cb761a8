/*
 * Base of the four result types, holding the Billing.Error of the request.
 */
package com.torvibex.vending.samsung.results;

import com.torvibex.vending.samsung.helper.Billing;

public class BaseResult {
	public final Billing.Error error;

	public BaseResult(Billing.Error error) {
		this.error = error;
	}
}
