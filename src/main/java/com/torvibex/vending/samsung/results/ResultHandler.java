/*
 * Delivers a request's outcome to the listener the handler was built with. Each constructor stores
 * one of four listener fields and leaves the other three null. onError finds the stored listener
 * and wraps the error in that listener's result type, with null data. Each typed notify method
 * throws a RuntimeException unless the handler was built with the matching listener.
 */
package com.torvibex.vending.samsung.results;

import com.torvibex.vending.samsung.helper.Billing;
import com.torvibex.vending.samsung.results.listeners.IAvaliableIAP;
import com.torvibex.vending.samsung.results.listeners.IBuyComplete;
import com.torvibex.vending.samsung.results.listeners.IPurchasedAndAvaliableIAP;
import com.torvibex.vending.samsung.results.listeners.IPurchasedIAP;

public class ResultHandler {

	private IAvaliableIAP avaliableListener = null;
	private IPurchasedIAP purchasedListener = null;
	private IBuyComplete buyListener = null;
	private IPurchasedAndAvaliableIAP purchasedAndAvaliableListener = null;


	
	public ResultHandler(IAvaliableIAP listener) {
		avaliableListener = listener;
	}

	public ResultHandler(IBuyComplete listener) {
		buyListener = listener;
	}

	public ResultHandler(IPurchasedAndAvaliableIAP listener) {
		purchasedAndAvaliableListener = listener;
	}

	public ResultHandler(IPurchasedIAP listener) {
		purchasedListener = listener;
	}

	/**
	 * Checks the fields in a fixed order and notifies only the first one that is set; if the
	 * constructor got a null listener, nothing is called. For example, a handler built for
	 * IBuyComplete gets a BuyResult holding the error, with null verification and purchase.
	 */
	public void onError(Billing.Error error) {
		if (avaliableListener != null) {
			AvaliableIAP em = new AvaliableIAP(error, null);
			avaliableListener.avaliableIAP(em);
		} else if (purchasedListener != null) {
			PurchasedIAP em = new PurchasedIAP(error, null);
			purchasedListener.purchasedIAP(em);
		} else if (buyListener != null) {
			BuyResult em = new BuyResult(error, null, null);
			buyListener.buyComplete(em);
		} else if (purchasedAndAvaliableListener != null) {
			PurchasedAndAvaliableIAP em = new PurchasedAndAvaliableIAP(error, null, null);
			purchasedAndAvaliableListener.purchasedAndAvaliableIAP(em);
		}
	}

	/**
	 * Throws when the handler was built for another listener type, for example when a combined
	 * result reaches a handler made for a buy request.
	 */
	public void onPurchasedAndAvaliableIAP(PurchasedAndAvaliableIAP purchasedAndAvaliable) {
		if (purchasedAndAvaliableListener == null) {
			throw new RuntimeException("Try notify uninitialized IAP-result listener.");
		}
		purchasedAndAvaliableListener.purchasedAndAvaliableIAP(purchasedAndAvaliable);
	}

	public void onPurchasedIAP(PurchasedIAP purchased) {
		if (purchasedListener == null) {
			throw new RuntimeException("Try notify uninitialized IAP-result listener.");
		}
		purchasedListener.purchasedIAP(purchased);
	}

	public void onAvaliableIAP(AvaliableIAP avaliableIAP) {
		if (avaliableListener == null) {
			throw new RuntimeException("Try notify uninitialized IAP-result listener.");
		}
		avaliableListener.avaliableIAP(avaliableIAP);
	}

	public void onBuy(BuyResult result) {
		if (buyListener == null) {
			throw new RuntimeException("Try notify uninitialized IAP-result listener.");
		}
		buyListener.buyComplete(result);
	}
}
