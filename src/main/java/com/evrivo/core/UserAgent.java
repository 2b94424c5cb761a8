/*
 * Builds a header string from the package name, the installed version name, the Android release
 * and the device model.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

// User-Agent header of the app's downloads: package/version (Android release; model)
public final class UserAgent {

    public static String build(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the app's own package, "0" stands as the version
            // so the string keeps its shape.
            version = "0";
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
