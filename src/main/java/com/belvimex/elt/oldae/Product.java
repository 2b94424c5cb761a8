/*
 * Describes one catalog product, built either from its JSON entry or from an id and languages
 * alone. It reads localized names, components, generic data and bestseller locales, and caches its
 * icon id. It derives ownership, promo status, license type and dictionary type from
 * PurchaseStatus2 and TrialManager. Equality and hashing use only productId.
 */
package com.belvimex.elt.oldae;

import android.content.res.Resources;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product {
    public final String   productId;
    public final boolean  removedFromSale;
    public final boolean  isNew;
    public final String   languageFrom;
    public final String   languageTo;
    private Integer       cachedIconId;
    private JSONArray     bestsellerFor;
    private JSONObject    names;
    private JSONObject    components;
    private JSONObject    genericData;
    private JSONObject    genericVars;


    /**
     * Leaves every JSON-backed field null and both flags false.
     */
    Product(final String productId, final String languageFrom, final String languageTo) {
        super();
        this.productId = productId;
        this.removedFromSale = false;
        this.isNew = false;
        this.languageFrom = languageFrom;
        this.languageTo = languageTo;
    }


    public Product(final String productId, final JSONObject productJson) {
        super();
        this.productId = productId;
        // Missing language keys give null rather than an empty string.
        this.languageFrom = productJson.optString("lang_from", null);
        this.languageTo = productJson.optString("lang_to", null);
        this.isNew = productJson.optBoolean("new", false);
        this.removedFromSale = productJson.optBoolean("removed_from_sale", false);
        this.bestsellerFor = productJson.optJSONArray("bestseller_for");
        this.names = (JSONObject) productJson.opt("names");
        this.components = (JSONObject) productJson.opt("components");
        this.genericData = productJson.optJSONObject("generic_data");
        // An absent "generic_vars" key yields an empty object, so getGenericVars returns a
        // non-null value in that case.
        this.genericVars = productJson.has("generic_vars") ? productJson.optJSONObject("generic_vars") : new JSONObject();
    }


    public final int getIconId(final Resources resources, final String packageName) {
        if (this.cachedIconId == null) {
            // For id X this looks up the drawable "product_X". A missing resource gives 0, which
            // is cached too, so the lookup runs once.
            this.cachedIconId = resources.getIdentifier("product_" + this.productId, "drawable", packageName);
        }

        return this.cachedIconId.intValue();
    }


    /**
     * @param separator this string is used instead of the $BREAK_LINE$
     * @return Catalog.getInstance().localize(names) with pattern $BREAK_LINE$ replaced to separator
     */
    public final String getNameWithSeparator(final String separator) {
        // The regex removes the marker together with any whitespace around it, so "A $BREAK_LINE$
        // B" with separator " / " becomes "A / B". The separator is a replacement string, in which
        // $ and backslash have special meaning.
        return Catalog.getInstance().localize(this.names).replaceAll("\\s*\\$BREAK_LINE\\$\\s*", separator);
    }


    public final JSONObject getGenericData() {
        return this.genericData;
    }


    public final boolean isBestsellerFor(final Locale locale) {
        if (this.bestsellerFor != null) {
            final String language = locale.getLanguage();
            final String country = locale.getCountry();

            // An entry "en" matches any locale with language en, while "en_US" matches only
            // language en with country US.
            for (int i = 0, length = this.bestsellerFor.length(); i < length; i += 1) {
                final String code = this.bestsellerFor.optString(i, null);

                if (code.length() == 2) {
                    // check only language
                    if (language.equals(code)) {
                        return true;
                    }
                } else if (code.equals(language + "_" + country)) { // check full locale
                    return true;
                }
            }
        }

        return false;
    }


    public final JSONObject getGenericVars() {
        return this.genericVars;

    }


    public final boolean hasComponent(final String id) {
        return this.components.has(id);
    }


    public final JSONObject getComponent(final String id) {
        return (JSONObject) this.components.opt(id);
    }


    /**
     * @return <code>true</code> if product purchased
     */
    @Deprecated
    public final boolean isOwned() {
        LaunchApplication.getInstance();
        return PurchaseStatus2.isAvailable(this);
    }


    public final boolean isPromo() {
        // Promo means the trial manager grants the product and it has not been purchased.
        return TrialManager.getInstance().isEntitled(this) && !isOwned();
    }


    public final LicenseType getLicenseType() {
        LaunchApplication.getInstance();
        // Purchase wins over trial: FULL if purchased, otherwise PROMO under trial, otherwise
        // DEMO.
        return PurchaseStatus2.isAvailable(this) ? LicenseType.FULL : isPromo() ? LicenseType.PROMO : LicenseType.DEMO;
    }


    @Override
    public boolean equals(final Object o) {
        // Two products with the same id are equal whatever their other data, which matches
        // hashCode below.
        return (o instanceof Product) && this.productId.equals(((Product) o).productId);
    }


    public final DictType getDictionaryType() {
        LaunchApplication.getInstance();
        final boolean dictIsReleased = PurchaseStatus2.isAvailable(this);

        // Purchased or trial products get DICT; all others get DEMO_DICT.
        return (dictIsReleased || isPromo()) ? DictType.DICT : DictType.DEMO_DICT;
    }


    @Override
    public int hashCode() {
        return this.productId.hashCode();
    }


    @Override
    public String toString() {
        return this.productId;
    }
}
