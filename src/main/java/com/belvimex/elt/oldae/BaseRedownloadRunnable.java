/*
 * Runnable that passes the localized redownload-error string to a Converter. ProductOpener hands
 * one to AppHelper.verifyDictionary, with an ErrorMessageCallback as that Converter.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;

final class BaseRedownloadRunnable implements Runnable {

    final Converter callback;
    final Activity activity;

    BaseRedownloadRunnable(Converter callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        callback.apply(activity.getString(R.string.base_open_error_try_redownload));
    }
}
