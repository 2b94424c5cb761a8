/*
 * Runnable that passes the localized last-base-missing message to a Converter. ProductOpener pairs
 * it with BaseRedownloadRunnable for AppHelper.verifyDictionary.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;

final class LastBaseMissingRunnable implements Runnable {

    final Converter callback;
    final Activity activity;

    LastBaseMissingRunnable(Converter callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        callback.apply(activity.getString(R.string.need_download_last_base_before_continue));
    }
}
