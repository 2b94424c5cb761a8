package com.belvimex.elt.oldae;

import android.view.View;

import com.evrivo.core.AppUtils;

/**
 * Opens the store listing of a standalone package.
 */
final class LaunchAppClickListener implements View.OnClickListener {
    /**
     * The adapter is kept only to reach its activity when opening the store listing.
     */
    final InstalledAppAdapter adapter;
    final String packageName;

    /**
     * @param adapter the parent adapter.
     * @param packageName the package to open.
     */
    LaunchAppClickListener(InstalledAppAdapter adapter, String packageName) {
        this.adapter = adapter;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openStoreListing(adapter.activity, packageName);                                   
    }                
}
