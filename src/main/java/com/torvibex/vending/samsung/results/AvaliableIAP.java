/*
 * Result of an available-items request: an error code plus an ItemVO collection, which is null
 * when ResultHandler.onError builds it.
 */
package com.torvibex.vending.samsung.results;

import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.vo.ItemVO;

import java.util.Collection;

public class AvaliableIAP extends BaseResult {
	public final Collection<ItemVO> avaliable;

	public AvaliableIAP(Billing.Error error, Collection<ItemVO> avaliable) {
		super(error);
		this.avaliable = avaliable;
	}

}
