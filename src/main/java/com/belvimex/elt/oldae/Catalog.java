/*
 * A lazily built singleton parses the raw catalog JSON resource into Product objects and branding
 * metadata, then answers lookups and localized texts from them. The constructor loads the catalog,
 * then moves the products named in the order array to the front. Descriptions come from a second
 * raw resource that is read on first use. isPurchasable decides per product whether it may be
 * offered, and getSortedAvailableProducts filters with it before handing the list to
 * DictionarySorter. Localized strings are picked from locale-keyed JSON objects by a fixed
 * fallback chain.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Language;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Catalog {
    /**
     * Maps a standalone package name to its product. It is filled on the first findProductByCode
     * call and never rebuilt after that.
     */
    private static HashMap itemCache;
    /**
     * Holds the products in catalog order after applyOrder. Every lookup shares this list, and
     * getProducts returns it directly.
     */
    ArrayList products;
    private static Catalog instance;
    private String brand;
    private JSONArray order;
    private JSONObject descriptions;
    private String catalogId;
    private JSONObject about;
    private JSONObject locale;
    private JSONObject info;
    private JSONObject genericData;
    private String sdcardBasesDir;
    private Context context;
    private JSONObject appstoreMeta;
    SharedPreferences preferences;
    private DictionarySorter orderer;

    private Catalog(Context context1) {
        super();
        context = context1;
        preferences = PrefKey.getPrefs(context1, PrefKey.Catalog);
        // Any IO or JSON failure is rethrown unchecked. getInstance then never assigns instance,
        // so the next call tries the load again.
        try {
            loadCatalog();
            applyOrder();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        orderer = new DictionarySorter();
    }

    /**
     * Picks one entry from a locale-keyed object. It tries the system locale string if use_system
     * is set and that key is present, then the catalog's default locale, then en, then the first
     * key from names(). Example: with use_system false, default fr and {"de":"X","en":"Y"}, the
     * result is Y. Null input gives null.
     */
    private String getLocalizedText(JSONObject o) {
        if (o == null) {
            return null;
        } else {
            if (locale.optBoolean("use_system")) {
                String systemLocale = context.getString(R.string.locale);
                if (o.has(systemLocale)) {
                    return o.optString(systemLocale);
                }
            }
            if (o.has(locale.optString("default"))) {
                return o.optString(locale.optString("default"));
            } else {
                if (o.has("en")) {
                    return o.optString("en");
                } else {
                    return o.optString(o.names().optString(0));
                }
            }
        }
    }

    /**
     * Refuses a product in two cases: it is removed from sale and PurchaseStatus2 does not report
     * it available, or it has Arabic or Hebrew on either side, is not available, and the device is
     * below API 16. Every other case returns true, including an available Arabic product on an old
     * device.
     */
    static boolean isPurchasable(Product deto) {
        if (deto.removedFromSale) {
            LaunchApplication.getInstance();
            if (!PurchaseStatus2.isAvailable(deto)) {
                return false;
            }
        }
        if (Language.Arabic.code.equals(deto.languageFrom) || Language.Arabic.code.equals(deto.languageTo) || Language.Hebrew.code.equals(deto.languageFrom) || Language.Hebrew.code.equals(deto.languageTo)) {
            LaunchApplication.getInstance();
            if (!PurchaseStatus2.isAvailable(deto)) {
                // right-to-left languages need API level 16 or later
                return Build.VERSION.SDK_INT >= 16;
            }
        }
        return true;
    }

    /**
     * Builds the catalog on first call, using the application object as context. A constructor
     * failure leaves instance null.
     */
    public static Catalog getInstance() {
        if (instance == null) {
            instance = new Catalog(LaunchApplication.getInstance());
        }
        return instance;
    }

    /**
     * Checks availability over all products, without the isPurchasable filter that
     * getPurchasableProducts applies first.
     */
    static boolean hasPurchasable() {
        Catalog catalog = Catalog.getInstance();
        for (Product deto : (ArrayList<Product>) catalog.products) {
            LaunchApplication.getInstance();
            if (PurchaseStatus2.isAvailable(deto)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the isPurchasable-filtered, priority-sorted list and keeps only the products
     * PurchaseStatus2 reports as available.
     */
    public static LinkedList getPurchasableProducts() {
        LinkedList linkedList = new LinkedList();
        for (Product deto : (ArrayList<Product>) Catalog.getInstance().getSortedAvailableProducts()) {
            LaunchApplication.getInstance();
            if (PurchaseStatus2.isAvailable(deto)) {
                linkedList.add(deto);
            }
        }
        return linkedList;
    }

    /**
     * Keys read with get* (id, brand, appstore_meta, locale, about, order, products) are required
     * and throw JSONException if absent. Keys read with opt* may be missing. Products are added in
     * the key iteration order of the products object, and applyOrder then reorders them.
     */
    private void loadCatalog() throws IOException, JSONException {
        Resources res = context.getResources();
        JSONObject root = new JSONObject(AppHelper.readText(res.openRawResource(R.raw.catalog)));
        catalogId = root.getString("id");
        brand = root.getString("brand");
        sdcardBasesDir = root.optString("sdcard_bases_dir", null);
        genericData = root.optJSONObject("generic_data");
        // The promo config comes from generic_data when that object has a promo key, otherwise
        // from the root object.
        TrialManager.getInstance().loadConfig((genericData.has("promo") ? genericData : root).optJSONObject("promo"));
        appstoreMeta = root.getJSONObject("appstore_meta");
        locale = root.getJSONObject("locale");
        about = root.getJSONObject("about");
        info = root.optJSONObject("info");
        order = root.getJSONArray("order");
        JSONObject products = root.getJSONObject("products");
        this.products = new ArrayList(products.length());
        Iterator ids = products.keys();
        while (ids.hasNext()) {
            String id = (String) ids.next();
            this.products.add(new Product(id, products.getJSONObject(id)));
        }
    }

    /**
     * Walks the order array backwards and moves each listed id to the front. The list then starts
     * with the ordered ids in array order, and the rest keep their load order. Example: products
     * [a,b,c,d] with order [c,a]: moving a gives [a,b,c,d], then moving c gives [c,a,b,d].
     */
    private void applyOrder() throws JSONException {
        if (order == null) {
            return;
        }
        for (int i = order.length() - 1; i >= 0; i--) {
            String id = order.getString(i);
            SimpleProduct proxy = new SimpleProduct(id, null, null);
            // Ids in the order array that match no product are skipped.
            if (!products.contains(proxy)) {
                continue;
            }
            products.add(0, products.remove(products.indexOf(proxy)));
        }
    }

    public final Product findProductById(String id) {
        for (Product deto : (ArrayList<Product>) products) {
            if (deto.productId.equals(id)) {
                return deto;
            }
        }
        return null;
    }

    /**
     * Reads a semicolon-separated list from about.products. A single entry is returned as is.
     * Otherwise it returns the first entry that contains the product id as a substring, falling
     * back to the first entry. Example: "x.full;x.de_en" with product id de_en gives x.de_en.
     * Returns null when the key is absent.
     */
    public final String getProductSku(Product product) {
        String sku;
        sku = null;
        if (about.has("products")) {
            String[] skus = about.optString("products", null).split(";");
            if (skus.length == 1) {
                return skus[0];
            } else {
                for (String current : skus) {
                    if (current.contains(product.productId)) {
                        return current;
                    }
                }
                return skus[0];
            }
        } else {
            return sku;
        }
    }

    /**
     * Uses the same fallback chain as getLocalizedText but has no null check, so the object must
     * not be null.
     */
    public final String localize(JSONObject object) {
        if (locale.optBoolean("use_system")) {
            String systemLocale = context.getString(R.string.locale);
            if (object.has(systemLocale)) {
                return object.optString(systemLocale);
            }
        }

        if (object.has(locale.optString("default"))) {
            return object.optString(locale.optString("default"));
        }

        if (object.has("en")) {
            return object.optString("en");
        }

        return object.optString(object.names().optString(0));
    }

    public final ArrayList<Product> getProducts() {
        return products;
    }

    /**
     * Null or empty code returns null before the cache is touched. Products without a standalone
     * package name stay out of the cache. If two products share a name, the later one in list
     * order wins.
     */
    public final Product findProductByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        if (itemCache == null) {
            itemCache = new HashMap(products.size());
            for (Product product : (ArrayList<Product>) products) {
                String packageName = ProductSetting.getStandalonePackageName(product);
                if (!TextUtils.isEmpty(packageName)) {
                    itemCache.put(packageName, product);
                }
            }
        }

        return (Product) itemCache.get(code);
    }

    /**
     * The descriptions resource is parsed once and kept. If reading or parsing fails, the error is
     * rethrown unchecked and the load is tried again on the next call.
     */
    final String getDescription(Product deto) {
        if (descriptions == null) {
            Resources res = context.getResources();
            try {
                descriptions = new JSONObject(AppHelper.readText(res.openRawResource(R.raw.descriptions)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return localize(descriptions.optJSONObject(deto.productId));
    }

    public final boolean hasSingleProduct() {
        return products.size() == 1;
    }

    /**
     * Removes products from a copy, so the shared products list is never changed while it is being
     * iterated.
     */
    public final ArrayList getSortedAvailableProducts() {
        ArrayList all = new ArrayList(products);
        for (Product product : (ArrayList<Product>) products) {
            if (isPurchasable(product)) {
                continue;
            }
            all.remove(product);
        }
        return orderer.sortByPriority(all);
    }

    /**
     * A product is added if its dict component's prc_id or ProductSetting.getPrcId equals code; a
     * product matching both is still added once. code must not be null.
     */
    public final LinkedList findProductsByCode(String code) {
        LinkedList deteList = new LinkedList();
        for (Product deto : (ArrayList<Product>) products) {
            if (!(code.equals(deto.getComponent("dict").optString("prc_id", null)) || code.equals(ProductSetting.getPrcId(deto)))) {
                continue;
            }
            deteList.add(deto);
        }
        return deteList;
    }

    public final String getBrand() {
        return brand;
    }

    public final JSONObject getAppstoreMeta() {
        return appstoreMeta;
    }

    public final String getContainer() {
        return about.optString("container");
    }

    public final String getName() {
        return AppHelper.toTypographicQuotes(getLocalizedText(about.optJSONObject("name")));
    }

    public final String getWebUrl() {
        return getLocalizedText(about.optJSONObject("web"));
    }

    public final String getDeveloperWebUrl() {
        return getLocalizedText(about.optJSONObject("developer_web"));
    }

    public final String getSupportUrl() {
        return getLocalizedText(about.optJSONObject("support"));
    }

    public final String getCopyright() {
        return AppHelper.toTypographicQuotes(getLocalizedText(about.optJSONObject("copyright")));
    }

    public final String getFaqUrl() {
        return getLocalizedText(about.optJSONObject("faq"));
    }

    public final String getProvided() {
        return AppHelper.toTypographicQuotes(getLocalizedText(about.optJSONObject("provided")));
    }

    public final String getDefaultLocale() {
        return locale.optString("default");
    }

    /**
     * info is optional in the catalog, so this getter and getUrl return null when it is missing.
     */
    public final String getHelpUrl() {
        return info == null ? null : getLocalizedText(info.optJSONObject("help"));
    }

    public final String getUrl() {
        return info == null ? null : getLocalizedText(info.optJSONObject("url"));
    }

    public final JSONObject getGenericData() {
        return genericData;
    }

    public final String getCatalogId() {
        return catalogId;
    }
}
