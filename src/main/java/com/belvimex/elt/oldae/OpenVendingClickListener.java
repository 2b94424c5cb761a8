/*
 * Opens the Google Play store on click. It first tries an explicit intent for the store's main
 * activity with the VIEW_MY_DOWNLOADS action, then falls back to the store package's launch
 * intent. Errors in either step are caught.
 */
package com.belvimex.elt.oldae;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * Opens the Google Play marketplace.
 */
final class OpenVendingClickListener implements View.OnClickListener {
    final RestoreMorePurchasesActivity activity;

    /**
     * @param activity the parent activity.
     */
    OpenVendingClickListener(RestoreMorePurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent myDownloads = new Intent("com.google.android.finsky.VIEW_MY_DOWNLOADS");
        // The explicit component means resolveActivity returns null when that activity is absent,
        // which sends control to the fallback.
        myDownloads.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.MainActivity"));
        try {
            if (activity.getPackageManager().resolveActivity(myDownloads, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                activity.startActivity(myDownloads);
                return;
            }
        } catch (Exception e) {
            // Not supported
        }
        // getLaunchIntentForPackage returns null when the package is missing. The resulting
        // failure is caught and printed.
        try {
            // fall-back to the standard intent                        
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.android.vending"));
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

 
}
