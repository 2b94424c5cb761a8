/*
 * Result of a purchased-items request: the error code and an InBoxVO collection, which is null
 * when ResultHandler.onError builds it.
 */
package com.torvibex.vending.samsung.results;

import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.vo.InBoxVO;

import java.util.Collection;

public class PurchasedIAP extends BaseResult {
	public final Collection<InBoxVO> purchased;

	public PurchasedIAP(Billing.Error error, Collection<InBoxVO> purchased) {
		super(error);
		this.purchased = purchased;
	}

}
