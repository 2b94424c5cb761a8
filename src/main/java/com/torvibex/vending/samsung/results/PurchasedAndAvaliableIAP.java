/*
 * Combined result that builds two nested results, each holding the same error as the outer one, so
 * a listener can read either part alone. ResultHandler.onError passes null for both collections,
 * so both nested results have null data.
 */
package com.torvibex.vending.samsung.results;

import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.vo.InBoxVO;
import com.torvibex.vending.samsung.vo.ItemVO;

import java.util.Collection;

public class PurchasedAndAvaliableIAP extends BaseResult {
	public AvaliableIAP avaliableResult; 
	public PurchasedIAP purchasedResult; 

	public PurchasedAndAvaliableIAP(Billing.Error error, Collection<InBoxVO> purchased, Collection<ItemVO> avaliable) {
		super(error);
		avaliableResult = new AvaliableIAP(error, avaliable);
		purchasedResult = new PurchasedIAP(error, purchased);
	}

}
