/*
 * Runs the IVS login off the main thread and turns the server's answer into the next screen.
 * onPreExecute shows a cancelable progress dialog and dismisses the login dialog; doInBackground
 * asks IvsController for the customer's activated serials; onPostExecute, skipped once cancelled,
 * saves the user and serial mapping on success or shows a ResultDialog for bad credentials, the
 * device limit or any other status. The close callbacks read loginDialog and activity from this
 * task, and cancelling the progress dialog cancels the task and reopens the login dialog.
 */
package com.belvimex.elt.oldae.ivs;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Navigator;
import com.belvimex.elt.oldae.ProgressDialog2;
import com.belvimex.elt.oldae.InfoType;
import com.torvibex.component.ivs.IvsController;
import com.torvibex.component.ivs.model.IvsActivatedCustomerSerials;
import com.torvibex.component.ivs.model.IvsActivatedSerial;
import com.torvibex.component.ivs.model.IvsPlatform;
import com.evrivo.brand.DictionaryProfile;

import java.util.HashMap;
import java.util.List;

final class LoginAsyncTask extends AsyncTask<Void, Void, IvsActivatedCustomerSerials> {

    final IvsLoginDialog loginDialog;
    final Activity activity;
    final String login;
    final String password;

    private ProgressDialog2 progressDialog;
    private IvsClientConfig config;

    LoginAsyncTask(IvsLoginDialog loginDialog, Activity activity, String login, String password) {
        this.loginDialog = loginDialog;
        this.activity = activity;
        this.login = login;
        this.password = password;
    }

    @Override
    protected final void onPreExecute() {
        // Created on the main thread before doInBackground runs, so the background call reads a
        // ready config.
        config = new IvsClientConfig(activity.getApplicationContext());
        progressDialog = new ProgressDialog2(activity, activity.getString(R.string.ivs_loginning));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new LoginProgressCancelListener(this));
        progressDialog.show();
        // The login dialog is only dismissed, so failure and cancel paths can show it again.
        loginDialog.dismiss();
    }

    private IvsActivatedCustomerSerials performLogin() {
        IvsActivatedCustomerSerials activatedCustomerSerials = null;
        try {
            // A 200 ms pause before the request; if the thread is interrupted, as cancel(true)
            // does, the request is skipped and null is returned.
            Thread.sleep(200);
            activatedCustomerSerials = new IvsController(activity.getApplicationContext(), config).getActivatedCustomerSerialCodes(login, password);
        } catch (InterruptedException e) {

        }
        return activatedCustomerSerials;
    }

    @Override
    protected final IvsActivatedCustomerSerials doInBackground(Void... params) {
        return performLogin();
    }

    @Override
    protected final void onPostExecute(IvsActivatedCustomerSerials activatedCustomerSerials) {
        // A cancelled task's result is ignored; the cancel listener has already closed the
        // progress dialog and reopened login.
        if (isCancelled()) {
            return;
        }

        progressDialog.dismiss();

        switch (activatedCustomerSerials.getStatus()) {
            case OK:
                ActivationManager.recordCheckTime();

                // Only serials for the ANDROID or ANY platform count.
                List<IvsActivatedSerial> androidOrWindowsSerials = IvsController.getFilteredByPlatform(activatedCustomerSerials.getCurActivatedSerials(),
                        IvsPlatform.PlatformEnum.ANDROID, IvsPlatform.PlatformEnum.ANY);
                HashMap products2SerialsMap = ActivationManager.mapProductsToSerials(androidOrWindowsSerials);
                // True when no serial matched the platform or none mapped to a product, e.g. two
                // serials for unknown products give an empty map and take the not-found branch.
                boolean mappedProductIdsToSerialsEmpty = androidOrWindowsSerials.isEmpty() || products2SerialsMap.isEmpty();

                // The user and serial mapping are stored before the branch below, so both outcomes
                // keep them.
                activatedCustomerSerials.getUser().save(config);

                PurchaseStatus2.saveIvsSerials(products2SerialsMap);

                ActivationManager.hasPendingListeners();

                if (mappedProductIdsToSerialsEmpty) {
                    String message = activity.getString(R.string.ivs_bought_product_not_found)
                            .replaceAll("%ivs_my%", DictionaryProfile.getInstance().getBrandedText(activity))
                            .replaceAll("%linebreaks%", "<br/><br/>");
                    new ResultDialog(activity, Html.fromHtml(message)).setCallback(new NoProductsCallback(this)).show();
                } else {
                    // Offline-first brands show a dialog and open the manage screen once it
                    // closes; others show a toast with the login in bold and navigate at once.
                    if (DictionaryProfile.getInstance().isOfflineFirst()) {
                        String message = activity.getString(R.string.ivs_logged_in_dialog)
                                .replaceAll("%ivs_my%", DictionaryProfile.getInstance().getBrandedText(activity))
                                .replaceAll("%linebreaks%", "<br/><br/>");
                        new ResultDialog(activity, Html.fromHtml(message)).setCallback(new OpenManageCallback(this)).show();

                        return;
                    } else {
                        String message = activity.getString(R.string.ivs_logged_in_toast).replace("%username%", "<b>" + activatedCustomerSerials.getUser().getLogin() + "</b>");
                        Toast.makeText(activity, Html.fromHtml(message), Toast.LENGTH_LONG).show();
                        Navigator.navigate(activity, InfoType.MY_DICTIONARIES_MANAGE);
                    }
                    return;
                }

                // Reached only after the not-found dialog was shown.
                break;
            // Both 401 variants share one message and reopen the login dialog when the result
            // dialog closes.
            case HTTP_CODE_401_UNAUTHORIZED_PASSWORD:
            case HTTP_CODE_401_UNAUTHORIZED_LOGIN:
                new ResultDialog(activity, activity.getString(R.string.ivs_error_bad_username_or_password))
                        .setCallback(new ShowLoginDialogCallback(this))
                        .show();

                return;
            // No close callback is set here, so no further step is started from this branch.
            case HTTP_CODE_403_FORBIDDEN_DEVICE_LIMIT:
                String errorMessage = activity.getString(R.string.ivs_error_max_devices_limit_exceeded)
                        .replaceAll("%ivs_my%", DictionaryProfile.getInstance().getBrandedText(activity));
                new ResultDialog(activity, errorMessage).show();

                return;
            default:
                // The response code, when present, is passed as extra detail; without a request or
                // a code this is null.
                String internalErrorText = activatedCustomerSerials.getRequest() != null
                        && activatedCustomerSerials.getRequest().getResponseCode() != null
                        ? String.valueOf(activatedCustomerSerials.getRequest().getResponseCode()) : null;

                new ResultDialog(activity, activity.getText(R.string.ivs_error), internalErrorText).show();
                return;
        }
    }
}
