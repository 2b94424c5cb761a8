/*
 * Stores, per product, which fields are hidden, as one semicolon-terminated string in shared
 * preferences under "unc_" plus the product id. forProduct keeps one cached instance per product,
 * so all callers share the same in-memory string. setHidden commits changes straight away and
 * notifies a content URI that observers can register on through registerObserver.
 */
package com.belvimex.elt.oldae;

import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;

import java.util.HashMap;

public final class HideBlocksStore {
    private final String key;
    /**
     * In-memory copy of the stored string, for example "a;b;"; it is kept in step with prefs on
     * every change.
     */
    private String hidden;

    private HideBlocksStore(Product product) {
        key = "unc_" + product.productId;
        // A product with nothing stored starts with an empty string, so nothing is hidden.
        hidden = prefs.getString(key, "");
    }

    private static final HashMap instances = new HashMap();
    private static final Uri settingsUri = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/hide_settings");

    public static HideBlocksStore forProduct(Product product) {
        // Instances are cached by the Product's equals and hashCode, so equal products share one
        // store.
        if (!instances.containsKey(product))
            instances.put(product, new HideBlocksStore(product));
        return (HideBlocksStore) instances.get(product);
    }

    public static void registerObserver(ContentObserver observer) {
        LaunchApplication.getInstance().getContentResolver().registerContentObserver(settingsUri, false, observer);
    }

    public static void unregisterObserver(ContentObserver observer) {
        LaunchApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Static fields are initialised when the class loads, before forProduct can call the
     * constructor, so prefs is ready although it is declared later.
     */
    private static final SharedPreferences prefs = PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.HideBlocks);

    public final String getHidden() {
        return hidden;
    }

    /**
     * selected means shown: true removes "field;" and false appends it, and prefs is written only
     * when the state actually changes. For example, "a;" with ("b", false) becomes "a;b;", then
     * ("a", true) leaves "b;". Observers are notified even when nothing changed.
     */
    public final void setHidden(String field, boolean selected) {
        if (selected) {
            if (isHidden(field)) {
                hidden = hidden.replace(field + ";", "");
                prefs.edit().putString(key, hidden).commit();
            }
        } else {
            if (!isHidden(field)) {
                hidden += field + ";";
                prefs.edit().putString(key, hidden).commit();
            }
        }
        LaunchApplication.getInstance().getContentResolver().notifyChange(settingsUri, null);
    }

    public final boolean isHidden(String field) {
        // A null or empty field never counts as hidden.
        if (TextUtils.isEmpty(field)) return false;
        // Splitting drops the trailing empty piece, and each piece must equal field exactly.
        for (String hiddenItem : hidden.split(";"))
            if (field.equals(hiddenItem))
                return true;
        return false;
    }
}
