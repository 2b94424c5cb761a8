/*
 * Talks to the Play Store in-app billing service to list owned purchases and look up product
 * details, and starts PurchaseActivity for billing flows. The constructor posts a bind request to
 * the activity's UI thread. The connection callback stores the service and opens a one-shot latch,
 * which a failed bind also opens. Each query blocks on that latch, so it must run off the main
 * thread, where connection callbacks arrive. Each query turns every outcome into a result object
 * holding either an Error or a list, and unbinds the service when it finishes.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class BillingHelper {

    /**
     * Volatile because connection callbacks write it on the main thread while the querying thread
     * reads it; null means not bound or disconnected.
     */
    private volatile IInAppBillingService billing = null;
    private final Activity act;
    /**
     * Counted down once, either by a connection or by a failed bind, and queries wait on it before
     * touching the service. Once it is open, later waits return at once.
     */
    private CountDownLatch latch = new CountDownLatch(1);

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billing = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service is stored before the latch opens, so a released waiter sees it set.
            billing = IInAppBillingService.Stub.asInterface(service);
            latch.countDown();
        }
    };

    /**
     * Builds an explicit intent for PurchaseActivity, passing the string list as PURCHASE_INFO and
     * the request code as BILLING_ACTION.
     */
    public static Intent constructBillingIntent(Activity act, int requestCode, ArrayList<String> data) {
        return new Intent(act.getApplicationContext(), PurchaseActivity.class)
                .putStringArrayListExtra("PURCHASE_INFO", data)
                .putExtra("BILLING_ACTION", requestCode);
    }

    /**
     * The same request code is used for startActivityForResult, so the result reaches the caller's
     * onActivityResult under that code.
     */
    public static void performRequest(Activity act, int requestCode, ArrayList<String> data) {
        Intent i = constructBillingIntent(act, requestCode, data);
        act.startActivityForResult(i, requestCode);
    }

    /**
     * Sends a request for binding to {@code com.android.vending.billing.IInAppBillingService} to {@code
     * com.android.vending} on the UI thread of the given activity.
     *
     * @param act - Activity on which connection will established.
     */
    public BillingHelper(Activity act) {
        this.act = act;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bindService returns false when the service cannot be found or bound.
                boolean result = BillingHelper.this.act.bindService(getServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
                // if binding failed, no connection will come, so release waiting callers
                if (!result) latch.countDown();
            }
        });
    }

    public static Intent getServiceIntent() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package limits the bind action to the Play Store package instead of any app
        // that declares it.
        serviceIntent.setPackage("com.android.vending");
        return serviceIntent;
    }

    public enum Error {
        USER_CANCELED, SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, ITEM_UNAVAILABLE, DEVELOPER_ERROR, RESULT_ERROR, ALREADY_OWNED, NOT_OWNED, REMOTE_EXCEPTION, UNKNOWN;

        /**
         * Maps billing response codes 1 to 8 onto the matching constants in declared order; 0 and
         * any other value give UNKNOWN. This int overload sits beside the enum's own
         * valueOf(String).
         */
        public static Error valueOf(int response) {
            Error result = UNKNOWN;

            switch (response) {
                case 1:
                    result = USER_CANCELED;
                    break;
                case 2:
                    result = SERVICE_UNAVAILABLE;
                    break;
                case 3:
                    result = BILLING_UNAVAILABLE;
                    break;
                case 4:
                    result = ITEM_UNAVAILABLE;
                    break;
                case 5:
                    result = DEVELOPER_ERROR;
                    break;
                case 6:
                    result = RESULT_ERROR;
                    break;
                case 7:
                    result = ALREADY_OWNED;
                    break;
                case 8:
                    result = NOT_OWNED;
                    break;
            }

            return result;
        }
    }

    /**
     * On success error is null and result holds the purchases; on failure error is set and result
     * is null.
     */
    public static class PurchasesResult {
        public final Error error;
        public final ArrayList<PurchaseInfo> result;

        public PurchasesResult(final Error error, final ArrayList<PurchaseInfo> result) {
            this.error = error;
            this.result = result;
        }
    }

    public static class PurchaseInfo {
        public final String orderId;
        public final String packageName;
        public final String productId;
        public final String purchaseTime;
        public final String purchaseState;
        public final String developerPayload;
        public final String purchaseToken;

        public PurchaseInfo(String orderId, String packageName, String productId, String purchaseTime, String purchaseState, String developerPayload, String purchaseToken) {
            this.orderId = orderId;
            this.packageName = packageName;
            this.productId = productId;
            this.purchaseTime = purchaseTime;
            this.purchaseState = purchaseState;
            this.developerPayload = developerPayload;
            this.purchaseToken = purchaseToken;
        }
    }

    /**
     * Blocks until the bind has succeeded or failed, and reports SERVICE_UNAVAILABLE when there is
     * no service.
     */
    public PurchasesResult getPurchases() {
        try {
            latch.await();
            PurchasesResult result;
            if (billing == null) {
                result = new PurchasesResult(Error.SERVICE_UNAVAILABLE, null);
            } else {
                final ArrayList<PurchaseInfo> result1 = new ArrayList<PurchaseInfo>();
                String continuationToken = null;
                do {
                    // Asks billing API version 3 for inapp purchases; a null token requests the
                    // first page, and each reply may carry a token for the next page.
                    Bundle bundle = billing.getPurchases(3, act.getPackageName(), "inapp", continuationToken);
                    int code = bundle.getInt("RESPONSE_CODE");
                    if (code == 0) {
                        // Each entry is a JSON string, and a missing field makes getString throw,
                        // which the general catch turns into UNKNOWN.
                        for (String s : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                            JSONObject json = new JSONObject(s);
                            result1.add(new PurchaseInfo(json.getString("orderId"), json.getString("packageName"),
                                    json.getString("productId"), json.getString("purchaseTime"), json.getString("purchaseState"),
                                    json.getString("developerPayload"), json.getString("purchaseToken")));
                        }
                    } else {
                        // A failing page discards the purchases already gathered from earlier
                        // pages.
                        result = new PurchasesResult(Error.valueOf(code), null);
                        return result;
                    }
                    continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
                } while (continuationToken != null);
                result = new PurchasesResult(null, result1);
            }
            return result;
        } catch (RemoteException e) {
            // RemoteException comes from the binder call; any other exception, such as a JSON
            // parse failure, becomes UNKNOWN.
            return new PurchasesResult(Error.REMOTE_EXCEPTION, null);
        } catch (Exception e) {
            return new PurchasesResult(Error.UNKNOWN, null);
        } finally {
            try {
                // Runs on every exit, including the early error return, so each call ends the
                // binding.
                act.unbindService(serviceConnection);
            } catch (final Exception e) {
                // service is already unbound or killed
            }
        }
    }

    public static class ProductDetails {
        public final String productId;
        public final String type;
        public final String price;
        public final String title;
        public final String description;

        public ProductDetails(String productId, String type, String price, String title, String description) {
            this.productId = productId;
            this.type = type;
            this.price = price;
            this.title = title;
            this.description = description;
        }
    }

    public static class ProductsResult {
        public final Error error;
        public final ArrayList<ProductDetails> result;

        public ProductsResult(final Error error, final ArrayList<ProductDetails> result) {
            this.error = error;
            this.result = result;
        }
    }

    /**
     * Follows the same blocking, error and unbinding rules as getPurchases, with one service call
     * per chunk of ids.
     */
    public ProductsResult getProductsDetails(ArrayList<String> ids) {
        try {
            latch.await();
            ProductsResult result;
            if (billing == null) {
                result = new ProductsResult(Error.SERVICE_UNAVAILABLE, null);
            } else {
                // the service accepts at most 20 ids per request
                int numberOfRequests = (int) Math.ceil(ids.size() / 20.0);
                // Splits ids into chunks of up to 20: 45 ids give ceil(45 / 20.0) = 3 chunks of
                // 20, 20 and 5. An empty list makes no requests and returns success with an empty
                // list.
                ArrayList<ArrayList<String>> list20PerList = new ArrayList<ArrayList<String>>(numberOfRequests);
                for (int i = 0; i < numberOfRequests; i++) {
                    ArrayList<String> tempList = new ArrayList<String>(20);
                    // ids.size() - i * 20 is what remains for chunk i; with 45 ids and i = 2 that
                    // is 5, so j runs from 0 to 4.
                    for (int j = 0; j < ids.size() - i * 20 && j < 20; j++) {
                        tempList.add(ids.get(i * 20 + j));
                    }
                    list20PerList.add(tempList);
                }

                final ArrayList<ProductDetails> result1 = new ArrayList<ProductDetails>();
                for (int i = 0; i < numberOfRequests; i++) {
                    Bundle bundleToSend = new Bundle();
                    bundleToSend.putStringArrayList("ITEM_ID_LIST", list20PerList.get(i));
                    Bundle b = billing.getSkuDetails(3, act.getPackageName(), "inapp", bundleToSend);
                    int code = b.getInt("RESPONSE_CODE");
                    if (code == 0) {
                        for (String s : b.getStringArrayList("DETAILS_LIST")) {
                            JSONObject json = new JSONObject(s);
                            result1.add(new ProductDetails(json.getString("productId"), json.getString("type"),
                                    json.getString("price"), json.getString("title"), json.getString("description")));
                        }
                    } else {
                        // Any failing chunk drops the details gathered so far.
                        result = new ProductsResult(Error.valueOf(code), null);
                        return result;
                    }
                }
                result = new ProductsResult(null, result1);
            }
            return result;
        } catch (RemoteException e) {
            return new ProductsResult(Error.REMOTE_EXCEPTION, null);
        } catch (Exception e) {
            return new ProductsResult(Error.UNKNOWN, null);
        } finally {
            try {
                act.unbindService(serviceConnection);
            } catch (final Exception e) {
                // service is already unbound or killed
            }
        }
    }

}
