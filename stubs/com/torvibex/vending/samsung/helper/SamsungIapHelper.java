// Stand-in for Samsung's IAP SDK helper (the SDK and its IAP service can't be had): answers unpaid. Binding and
// init succeed (on the main thread, after the call returns), the purchase inbox is empty, no item is offered,
// and a buy is cancelled (PAYMENT_CANCELLED).
package com.torvibex.vending.samsung.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torvibex.vending.samsung.results.AvaliableIAP;
import com.torvibex.vending.samsung.results.PurchasedAndAvaliableIAP;
import com.torvibex.vending.samsung.results.PurchasedIAP;
import com.torvibex.vending.samsung.results.ResultHandler;
import com.torvibex.vending.samsung.vo.InBoxVO;
import com.torvibex.vending.samsung.vo.ItemVO;

import java.util.ArrayList;
import java.util.Date;

/**
 * Talks to no service: binding calls onBindComplete later on the main thread, init calls
 * onInitComplete directly, purchase and item queries hand resultHandler empty lists with a null
 * first argument, and a buy reports PAYMENT_CANCELLED to the handler stored by
 * createBindingCommand, so binding must come first. The purchase count and date setters ignore
 * their arguments; dispose and stopRunningTask drop a pending bind callback.
 */
public class SamsungIapHelper {
    private final IAPSteps steps;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private String mTypeItems = "10";

    public SamsungIapHelper(Activity activity, IAPSteps steps, int purchaseType) {
        this.steps = steps;
    }

    public Billing.Command createBindingCommand(Activity activity, ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return new Billing.Command() {
            @Override
            public void execute() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        steps.onBindComplete();
                    }
                });
            }
        };
    }

    public Billing.Command createBindingCommandForAvaliable(Activity activity, ResultHandler resultHandler) {
        return createBindingCommand(activity, resultHandler);
    }

    public Billing.Command createInitCommand(Activity activity, ResultHandler resultHandler) {
        return new Billing.Command() {
            @Override
            public void execute() {
                steps.onInitComplete();
            }
        };
    }

    public Billing.Command createRequestPurchasedCommand(Activity activity, final ResultHandler resultHandler, String groupId) {
        return new Billing.Command() {
            @Override
            public void execute() {
                resultHandler.onPurchasedIAP(new PurchasedIAP(null, new ArrayList<InBoxVO>()));
            }
        };
    }

    public Billing.Command createRequestPurchasedAndAvaliableCommand(Activity activity, final ResultHandler resultHandler, String groupId) {
        return new Billing.Command() {
            @Override
            public void execute() {
                resultHandler.onPurchasedAndAvaliableIAP(new PurchasedAndAvaliableIAP(null, new ArrayList<InBoxVO>(), new ArrayList<ItemVO>()));
            }
        };
    }

    public Billing.Command createRequestAvaliablePurchasesCommand(Activity activity, final ResultHandler resultHandler, String groupId) {
        return new Billing.Command() {
            @Override
            public void execute() {
                resultHandler.onAvaliableIAP(new AvaliableIAP(null, new ArrayList<ItemVO>()));
            }
        };
    }

    public Billing.Command createBuyCommand(Activity activity, String groupId, String itemId) {
        return new Billing.Command() {
            @Override
            public void execute() {
                resultHandler.onError(Billing.Error.PAYMENT_CANCELLED);
            }
        };
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, ResultHandler resultHandler) {
        return false;
    }

    public void stopRunningTask() {
        handler.removeCallbacksAndMessages(null);
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }

    // the inbox is empty: no count or date range to apply
    public void setStartPurchaseCount(int count) {
    }

    public void setEndPuchaseCount(int count) {
    }

    public void setStartPurchaseDate(Date date) {
    }

    public void setEndPurchaseDate(Date date) {
    }

    public String getmTypeItems() {
        return mTypeItems;
    }

    public void setmTypeItems(String typeItems) {
        mTypeItems = typeItems;
    }
}
