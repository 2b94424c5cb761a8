/*
 * Runs each billing request as a chain of three commands (binding, init, then the operation), all
 * built by the SamsungIapHelper. Each public request method stores a new ResultHandler and stops
 * the helper's running task. It then builds the three commands into fields and runs the binding
 * command. The IAPSteps object given to the helper moves the chain forward: bind complete runs
 * mDoInit, init complete runs mDoOperation. The callbacks read those fields when they fire, so the
 * fields must be set before binding starts, and a newer request replaces the commands of an older
 * one.
 */
package com.torvibex.vending.samsung.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.torvibex.vending.samsung.results.ResultHandler;
import com.torvibex.vending.samsung.results.listeners.IAvaliableIAP;
import com.torvibex.vending.samsung.results.listeners.IBuyComplete;
import com.torvibex.vending.samsung.results.listeners.IPurchasedAndAvaliableIAP;
import com.torvibex.vending.samsung.results.listeners.IPurchasedIAP;

import java.util.Date;

public class Billing {

	private Activity mActivity = null;

	/**
	 * The binding, init and operation commands of the latest request; each request method
	 * overwrites all three.
	 */
	private Command mDoBinding = null;

	private Command mDoInit = null;

	private Command mDoOperation = null;	

	/**
	 * Handler of the most recent request; onActivityResult passes it on, so activity results reach
	 * that request's listener.
	 */
	private ResultHandler mResultHandler = null;

	private IAPSteps mSteps = null;

	private SamsungIapHelper helper = null;

	public static interface Command {
		public void execute();
	}

	/**
	 * Error codes carried in BaseResult.error; ResultHandler.onError wraps one in the result type
	 * that fits its listener.
	 */
	public static enum Error {
		AUTHENTICATION_UNDEFINED,
		AUTHENTICATION_CANCELED,
		BIND_FAIL,
		PAYMENT_CANCELLED,
		PAYMENT_FAILED,
		PAYMENT_NO_DATA_IAP,
		INVALID_IAP_PACKAGE,
		NOTFOUND_IAP_PACKAGE,
		UNDEFINED,
		PAYMENT_VERIFY_FAILED,
		GET_PURCHASED_FAIL,
		UPDATE_IAP_PACKAGE, 
		GET_AVALIABLE_FAIL, 
		INIT_IAP_FAIL, 
		PRODUCT_DOES_NOT_EXIST, 
		ALREADY_PURCHASED
	}

	/**
	 * purchaseType is passed to the helper unchanged.
	 */
	public Billing(Activity activity, int purchaseType) {
		mActivity = activity;

		// Steps chain: binding -> init -> operation
		mSteps = new IAPSteps() {

			@Override
			public void onBindComplete() {
				Log.i(Shdd.TAG, ">> Billing: Binding step complete");
				// Reads mDoInit when the callback fires, so it runs whatever init command the
				// latest request stored.
				mDoInit.execute();
			}

			@Override
			public void onInitComplete() {
				Log.i(Shdd.TAG, ">> Billing: Init step complete");
				mDoOperation.execute();	
			}
		};

		helper = new SamsungIapHelper(activity, mSteps, purchaseType);
	}

	public void getPurchasedIAP(final String groupId, final IPurchasedIAP listener)
	{
		mResultHandler = new ResultHandler(listener);

		// Stops the helper's running task before the command fields are overwritten.
		helper.stopRunningTask();

		mDoOperation = helper.createRequestPurchasedCommand(mActivity, mResultHandler, groupId);
		mDoInit = helper.createInitCommand(mActivity, mResultHandler);
		mDoBinding = helper.createBindingCommand(mActivity, mResultHandler);
		// Binding goes last, because the chain runs mDoInit and mDoOperation, which are assigned
		// just above.
		mDoBinding.execute();
	}

	public void getPurchasedAndAvailableIAP(final String groupId, final IPurchasedAndAvaliableIAP listener)
	{
		mResultHandler = new ResultHandler(listener);

		helper.stopRunningTask();

		mDoOperation = helper.createRequestPurchasedAndAvaliableCommand(mActivity, mResultHandler, groupId); 
		mDoInit = helper.createInitCommand(mActivity, mResultHandler);
		mDoBinding = helper.createBindingCommand(mActivity, mResultHandler);
		mDoBinding.execute();
	}

	public void getAvaliableIAP(final String groupId, final IAvaliableIAP listener)
	{
		mResultHandler = new ResultHandler(listener);

		helper.stopRunningTask();

		mDoOperation = helper.createRequestAvaliablePurchasesCommand(mActivity, mResultHandler, groupId);

		// No init step needed here; go straight to the operation
		mDoInit = new Command() {
			@Override
			public void execute() {
				mSteps.onInitComplete();
			}
		};

		// This request uses the helper's own binding command for available items, not
		// createBindingCommand.
		mDoBinding = helper.createBindingCommandForAvaliable(mActivity, mResultHandler);
		mDoBinding.execute();
	}

	public void buy(String groupId, String itemId, final IBuyComplete listener) {
		mResultHandler = new ResultHandler(listener);

		helper.stopRunningTask();

		// The operation needs both the group and the item id; unlike the other operations, it is
		// not given mResultHandler.
		mDoOperation = helper.createBuyCommand(mActivity, groupId, itemId);
		mDoInit = helper.createInitCommand(mActivity, mResultHandler);
		mDoBinding = helper.createBindingCommand(mActivity, mResultHandler);

		mDoBinding.execute();
	}

	public void onDestroy() {
		helper.dispose();					
	}

	public void onStop()
	{
		if ( helper != null )
		{
			helper.stopRunningTask();
		}
	}

	/**
	 * Returns the helper's answer; mResultHandler is null until a request method has been called.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return helper.onActivityResult(requestCode, resultCode, data, mResultHandler);
	}

	/* Setters */

	public void setStartPurchaseCount(int i) {
		// Values below 1 are raised to 1; for example, 0 or -3 becomes 1.
		if ( i < 1 ) { i = 1; }
		helper.setStartPurchaseCount(i);
	}

	public void setEndPuchaseCount(int i) {
		// Values below 2 are raised to 2; for example, 1 becomes 2.
		if ( i < 2 ) { i = 2; }
		helper.setEndPuchaseCount(i);
	}

	public void setStartPurchaseDate(Date d) {
		helper.setStartPurchaseDate(d);
	}

	public void setEndPurchaseDate(Date d) {
		helper.setEndPurchaseDate(d);
	}

	public String getmTypeItems() {
		return helper.getmTypeItems();
	}

	public void setmTypeItems(String typeItems) {
		helper.setmTypeItems(typeItems);
	}

}
