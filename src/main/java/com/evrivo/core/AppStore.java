/*
 * Names the app store this build targets. current is resolved once from the "appstore" metadata
 * value and compared by isCurrentStore.
 */
package com.evrivo.core;

import com.torvibex.dictionary.LaunchApplication;

import java.util.Locale;

public enum AppStore {
    GOOGLE("Google Play"),
    SAMSUNG("Samsung Apps")
    ;

    public final String displayName;
    AppStore(String displayName){
        this.displayName = displayName;
    }

    /**
     * A metadata value with no matching constant makes valueOf throw during enum initialisation.
     */
    public static final AppStore current = AppStore.valueOf(AppUtils.getAppMetaData(LaunchApplication.getInstance()).getString("appstore").toUpperCase(Locale.ENGLISH));

    public static boolean isCurrentStore(AppStore... appStores) {
        // Only the first given store is compared
        return appStores[0] == current;
    }
}
