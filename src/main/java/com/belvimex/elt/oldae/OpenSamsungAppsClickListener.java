package com.belvimex.elt.oldae;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

/**
 * Opens the Samsung Apps store.
 */
final class OpenSamsungAppsClickListener implements View.OnClickListener {
    final RestoreMorePurchasesActivity activity;

    /**
     * @param activity the parent activity.
     */
    OpenSamsungAppsClickListener(RestoreMorePurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent myDownloads = new Intent().setData(
            Uri.parse("samsungapps://MainPage/")).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_INCLUDE_STOPPED_PACKAGES exists from API level 12, so it is added only on those
        // versions.
        if (Build.VERSION.SDK_INT >= 12) {
            myDownloads.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        try {
            // Checking resolveActivity first avoids starting an intent that nothing handles. An
            // exception here also falls through to the fallback.
            if (activity.getPackageManager().resolveActivity(myDownloads, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                activity.startActivity(myDownloads);
                return;
            }
        } catch (Exception e) {
            // Not supported
        }
        // getLaunchIntentForPackage returns null when the store app is not installed. The failure
        // that follows is caught and printed.
        try {
            // fall-back to the standard intent                        
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.samsungapps"));
        } catch (Exception e) {
            e.printStackTrace();
        }               
    }    
}
