/*
 * Result of a buy request: the error code, the verification data in field buy, and the purchase
 * data; ResultHandler.onError leaves both null.
 */
package com.torvibex.vending.samsung.results;

import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.vo.PurchaseVO;
import com.torvibex.vending.samsung.vo.VerificationVO;

public class BuyResult extends BaseResult {

	public final VerificationVO buy;

	public final PurchaseVO purchase;

	public BuyResult(Billing.Error error, VerificationVO verification, PurchaseVO purchase) {
		super(error);
		this.buy = verification;
		this.purchase = purchase;
	}
}
