/*
 * Reads per-catalog and per-product settings from the generic JSON data of Catalog and Product.
 * optString with a null fallback yields null for a missing key, and the string "null" is treated
 * separately as a disabled value. Several getters give the catalog's value precedence over the
 * product's.
 */
package com.belvimex.elt.oldae;

import org.json.JSONArray;

public enum ProductSetting {
    STANDALONE_PACKAGE_NAME("standalonePackageName"),
    PRC_ID("prc_id"),
    HIDE_MORPHOLOGY_FEATURES("hideMorphologyFeatures"),
    PROMO("promo"),
    DEMO_FTS("demo_fts"),
    PROMISE_FTS_IN_DEMO("promiseFTSinDemo"),
    IVS("ivs");

    private final String key;

    ProductSetting(String key) {
        this.key = key;
    }

    /**
     * The product's value is used only if neither level holds "null". A missing catalog key still
     * lets the product's value through: with the catalog key absent and the product holding "x",
     * the result is "x".
     */
    public static String getStandalonePackageName(Product product) {
        String packageName = null;
        String catalogSPN = Catalog.getInstance().getGenericData().optString(STANDALONE_PACKAGE_NAME.key, null);
        if (!"null".equals(catalogSPN)) {
            String productSPN = product.getGenericData().optString(STANDALONE_PACKAGE_NAME.key, null);
            if (!"null".equals(productSPN))
                packageName = productSPN;
        }
        return packageName;
    }

    //return true if ivs enabled in catalog settings, otherwise returns false
    public static boolean isIvsEnabled() {
        return "on".equals(Catalog.getInstance().getGenericData().optString(IVS.key, null));
    }

    /**
     * Follows the same rule as getStandalonePackageName, but for prc_id.
     */
    public static String getPrcId(Product product) {
        String prcId = null;
        String catalogPrcId = Catalog.getInstance().getGenericData().optString(PRC_ID.key, null);
        if (!"null".equals(catalogPrcId)) {
            String productPrcId = product.getGenericData().optString(PRC_ID.key, null);
            if (!"null".equals(productPrcId))
                prcId = productPrcId;
        }
        return prcId;
    }

    /**
     * A catalog list, when present, decides alone and the product's list is ignored. "all" in the
     * deciding list hides morphology, so catalog ["tables"] shows morphology whatever the product
     * says.
     */
    public static boolean showMorphology(Product product) {
        boolean show = true;
        JSONArray hide = Catalog.getInstance().getGenericData().optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
        if (hide != null) {
            show = !AppHelper.containsString("all", hide);
            return show;
        } else {
            hide = product.getGenericData().optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
            if (hide != null)
                show = !AppHelper.containsString("all", hide);
        }
        return show;
    }

    /**
     * Tables show only when morphology shows and the deciding list, catalog first, lacks "tables".
     * With no list at either level, the result is true.
     */
    public static boolean showTables(Product product) {
        boolean show = false;
        if (showMorphology(product)) {
            JSONArray hide = Catalog.getInstance().getGenericData().optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
            if (hide != null) {
                show = !AppHelper.containsString("tables", hide);
            } else {
                hide = product.getGenericData().optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
                if (hide != null)
                    show = !AppHelper.containsString("tables", hide);
                else
                    show = true;
            }
        }
        return show;
    }

    /**
     * Allowed when neither level sets demo_fts, or when either level sets it to "allow". For
     * example, catalog "promise" with the product unset gives false.
     */
    public static boolean isDemoFtsAllowed(Product product) {
        String catalog = Catalog.getInstance().getGenericData().optString(DEMO_FTS.key, null);
        String dict = product.getGenericData().optString(DEMO_FTS.key, null);
        return (catalog == null && dict == null)
                ? true
                : ("allow".equals(catalog) || "allow".equals(dict));

    }

    /**
     * True when either level's demo_fts is "promise", or when neither level sets promiseFTSinDemo
     * to "false". A missing key counts as not "false", so unset data gives true.
     */
    public static boolean allowsPromiseFts(Product product) {
        return "promise".equals(Catalog.getInstance().getGenericData().optString(DEMO_FTS.key, null))
                || "promise".equals(product.getGenericData().optString(DEMO_FTS.key, null))
                || (!"false".equals(Catalog.getInstance().getGenericData().optString(PROMISE_FTS_IN_DEMO.key, null))
                && !"false".equals(product.getGenericData().optString(PROMISE_FTS_IN_DEMO.key, null)));

    }
}
