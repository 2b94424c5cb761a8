/*
 * Names the app's SharedPreferences files by short codes, and getPrefs opens a key's file. For
 * example, Catalog in private mode opens the file "c".
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.SharedPreferences;

public enum PrefKey {
    BuyState("bs"), ProductState("ps"), Bases("b"), BaseCheck("bc"), Catalog("c"), Drawer("d"), HideBlocks("hb"), HistoryFavorites(
            "hf");

    private String prefsName;


    PrefKey(final String prefsName) {
        this.prefsName = prefsName;
    }


    public static SharedPreferences getPrefs(final Context context, final PrefKey key) {
        return PrefKey.getPrefs(context, key, false);
    }


    /**
     * With global true the file opens in MODE_MULTI_PROCESS, otherwise in MODE_PRIVATE; the
     * two-argument overload uses private mode.
     */
    public static SharedPreferences getPrefs(final Context context, final PrefKey key, final boolean global) {
        return context.getSharedPreferences(key.prefsName, global ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

}
