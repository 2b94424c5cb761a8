/*
 * Exposes methods to page JavaScript; such calls arrive off the main thread, so each one posts a
 * task to the activity's main looper instead of acting directly.
 */
package com.evrivo.translation;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class ShddJSEngine
{
    final Activity activity;

    public ShddJSEngine(Activity activity)
    {
        this.activity = activity;
    }


    @JavascriptInterface
    public void goMarket()
    {
        new Handler(activity.getMainLooper()).post(new PackageLaunchTask(this));
    }

    @JavascriptInterface
    public void mailTo(String addr, String subj)
    {
        new Handler(activity.getMainLooper()).post(new ExternalActionTask(this, addr, subj));
    }
}
