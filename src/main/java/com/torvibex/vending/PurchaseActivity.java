/*
 * Binds to the billing service in onCreate, then in onResume reads BILLING_ACTION from its
 * launching intent and runs the matching request: item info, ownership check, purchase, consume,
 * or the list of purchases. Each request first waits on a helper thread for a latch that is
 * released when the service connects, so no billing call runs before the binder is available.
 * Results go back to the caller through setResult and finish, either from the task classes'
 * onPostExecute or, for a purchase, from onActivityResult after the purchase screen returns. The
 * binding is released in onDestroy.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Активити, обеспечивающая взаимодействие приложения с сервисом Google Play
 */
public class PurchaseActivity extends Activity {

    /**
     * Set when the service connects and cleared when it disconnects.
     */
    private IInAppBillingService billing = null;   //сервис биллинга Google Play

    /**
     * A count of one: the first connection releases every waiting thread, and any later await
     * returns at once.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Stays true while a purchase screen is open, so that onResume, which runs again when that
     * screen closes, does not start the request a second time.
     */
    private boolean isBuying = false;

    /**
     * A random value created for each purchase, sent with the buy request and compared with
     * developerPayload in the returned order.
     */
    private String payload = null;

    //обработчики доступа к сервису
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override public void onServiceDisconnected(ComponentName name) {
            billing = null;
        }

        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder as the billing interface before the waiting threads are
            // released.
            billing = IInAppBillingService.Stub.asInterface(service);
            latch.countDown();
        }
    };

    //получить информация о товаре
    private void getPurchasesInfo(final ArrayList<String> items){
        new Thread(new Runnable() {
            @Override public void run() {
                // Blocks only this helper thread, not the UI thread; if interrupted it goes on,
                // with billing possibly still null.
                try { latch.await(); } catch (InterruptedException e) { e.printStackTrace(); }
                GetItemsInfoTask task = new GetItemsInfoTask(billing, PurchaseActivity.this);
                task.execute(items);
            }
        }).start();
    }

    private void isPurchased(final ArrayList<String> items){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                IsPurchasedTask task = new IsPurchasedTask(billing, PurchaseActivity.this);
                task.execute(items);
            }
        }).start();
    }

    //завершить активити с ошибкой
    private void finishWithError(BillingHelper.Error error){
        // Returns the error together with the original item list, so the caller can tell which
        // request failed.
        setResult(Activity.RESULT_CANCELED,
                new Intent()
                .putExtra(PurchaseConstants.BILLING_RESULT, error)
                .putStringArrayListExtra(PurchaseConstants.BILLING_ITEMS,
                        getIntent().getStringArrayListExtra(PurchaseConstants.BILLING_ITEMS)));
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the purchase screen opened by initiatePurchase is handled.
        if (requestCode == PurchaseConstants.DO_PURCHASE_SERVICE){
            if (data == null){
                finishWithError(BillingHelper.Error.UNKNOWN);
            }
            else if (resultCode != Activity.RESULT_OK){
                // RESPONSE_CODE is mapped through BillingHelper.Error.valueOf, and UNKNOWN's
                // ordinal is used when the extra is missing.
                finishWithError(BillingHelper.Error.valueOf(
                        data.getIntExtra("RESPONSE_CODE", BillingHelper.Error.UNKNOWN.ordinal())));
            }
            else{
                // The default of -1 makes a missing code count as failure.
                int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
                if (responseCode != 0){
                    finishWithError(BillingHelper.Error.valueOf(
                            data.getIntExtra("RESPONSE_CODE", BillingHelper.Error.UNKNOWN.ordinal())));
                }
                else{
                    String orderInfo = data.getStringExtra("INAPP_PURCHASE_DATA");
                    if (TextUtils.isEmpty(orderInfo)){
                        finishWithError(BillingHelper.Error.UNKNOWN);
                    }
                    else{
                        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                        try {
                            JSONObject json = new JSONObject(orderInfo);

                            // The returned payload must equal the one sent with this purchase; a
                            // mismatch ends with DEVELOPER_ERROR.
                            if (!payload.equals(json.getString("developerPayload"))){
                                isBuying = false;
                                finishWithError(BillingHelper.Error.DEVELOPER_ERROR);
                                return;
                            }

                        } catch (JSONException e) {
                            // Purchase data that isn't valid JSON, or that lacks developerPayload,
                            // ends with RESULT_ERROR.
                            finishWithError(BillingHelper.Error.RESULT_ERROR);
                            return;
                        }

                        // On success only the signature and the original item list are returned.
                        setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("signature", signature)
                                .putStringArrayListExtra(PurchaseConstants.BILLING_ITEMS,
                                        getIntent().getStringArrayListExtra(PurchaseConstants.BILLING_ITEMS)));
                        finish();
                    }
                }
            }
        }
    }

    //инициировать покупку
    private void initiatePurchase(final ArrayList<String> items){
        // Only the first item of the list is bought.
        String item = items.get(0);

        try {
            // The new UUID is stored in payload in the same expression that sends it, so
            // onActivityResult can check the order against it.
            Bundle buyIntentBundle = billing.getBuyIntent(3, getPackageName(), item, "inapp", payload = UUID.randomUUID().toString());
            int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");

            if(responseCode == 0){
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                // Opens the purchase screen with DO_PURCHASE_SERVICE as the request code, which
                // onActivityResult matches.
                startIntentSenderForResult(
                        pendingIntent.getIntentSender(),
                        PurchaseConstants.DO_PURCHASE_SERVICE,
                        new Intent(),
                        Integer.valueOf(0),
                        Integer.valueOf(0),
                        Integer.valueOf(0)
                    );
            }
            else{
                isBuying = false;
                // The service's code is mapped to an error, with SERVICE_UNAVAILABLE's ordinal
                // used when the key is missing.
                finishWithError(BillingHelper.Error.valueOf(
                        buyIntentBundle.getInt("RESPONSE_CODE", BillingHelper.Error.SERVICE_UNAVAILABLE.ordinal())));
            }

        } catch (Exception e) {
            // Any exception here, including a failure to send the intent, ends with
            // REMOTE_EXCEPTION.
            e.printStackTrace();
            isBuying = false;
            finishWithError(BillingHelper.Error.REMOTE_EXCEPTION);
        }
    }

    //запрос потребления покупки
    private void consumeProduct(ArrayList<String> items){
        try {
            // The first element is used as the purchase token, and a RemoteException is only
            // logged.
            String token = items.get(0);
            billing.consumePurchase(3, getPackageName(), token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override protected void onResume() {
        super.onResume();

        synchronized (this) {
            // Returns early while a purchase started by an earlier onResume is still in progress.
            if (isBuying) return;
        }

        // A missing action extra gives -1, which falls to the default case and ends with
        // DEVELOPER_ERROR.
        switch (getIntent().getIntExtra(PurchaseConstants.BILLING_ACTION, -1)){
            case PurchaseConstants.PURCHASE_INFO_SERVICE:
                getPurchasesInfo(getIntent().getStringArrayListExtra(PurchaseConstants.BILLING_ITEMS));
                break;

            case PurchaseConstants.ASK_IF_PURCHASED_SERVICE:
                isPurchased(getIntent().getStringArrayListExtra(PurchaseConstants.BILLING_ITEMS));
                break;

            case PurchaseConstants.DO_PURCHASE_SERVICE:
                // Set before the thread starts, so a resume during the purchase flow returns
                // early.
                isBuying = true;
                new Thread(new Runnable() {
                    @Override public void run() {
                        try { latch.await(); } catch (InterruptedException e) {}
                        initiatePurchase(getIntent().getStringArrayListExtra(PurchaseConstants.BILLING_ITEMS));
                    }
                }).start();
                break;

            case PurchaseConstants.CONSUME_PRODUCT:
                new Thread(new Runnable() {
                    @Override public void run() {
                        try { latch.await(); } catch (InterruptedException e) { e.printStackTrace(); }
                        consumeProduct(getIntent().getStringArrayListExtra(PurchaseConstants.BILLING_ITEMS));
                        // RESULT_OK is set whatever happened in consumeProduct.
                        setResult(RESULT_OK);
                        finish();
                    }
                }).start();
                break;

            case PurchaseConstants.GET_PURCHASES:
                getPurchases();
                break;

            default: finishWithError(BillingHelper.Error.DEVELOPER_ERROR); break;
        }

    }

    //вернуть список купленных товаров
    private void getPurchases() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try { latch.await(); } catch (InterruptedException e) { e.printStackTrace(); }
                GetPurchasesTask task = new GetPurchasesTask(billing, PurchaseActivity.this);
                // Null is passed because GetPurchasesTask never reads its parameters.
                task.execute((ArrayList<String>) null);
            }
        }).start();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BIND_AUTO_CREATE starts the service if it is not already running.
        boolean binded = bindService(BillingHelper.getServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);

        if (!binded){
            finishWithError(BillingHelper.Error.SERVICE_UNAVAILABLE);
        }

    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            // Releases the binding made in onCreate.
            unbindService(serviceConnection);
        }
    }
}
