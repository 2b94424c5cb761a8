/*
 * Keeps the product awaiting auto-open in a static field, and opens or launches products.
 * openProduct verifies a ready product, records its path, switches the application to it with a
 * license type, shows a loading overlay and returns to the catalog. launchProduct only does the
 * switch, with no verification or navigation. Both count launches in the ProductState preferences.
 * Download callbacks set the pending product, and releaseIfCurrent clears it when it matches.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.brand.DictionaryProfile;

/**
 * Class to store last launched product and open it from different places of the application. Makes downloaded product to
 * be launched immediately.
 */
public final class ProductOpener {

    /**
     * Looks up the product whose id is stored under "lvp" in the ProductState preferences; when
     * the key is absent, null is passed to findProductById.
     */
    public static Product getLastProduct(Context context) {
        return Catalog.getInstance().findProductById(PrefKey.getPrefs(context, PrefKey.ProductState).getString("lvp", null));
    }

    /**
     * Product marked for auto-open. It is static, so every caller shares one slot, and it lives
     * only in memory.
     */
    private static Product currentProduct = null;

    public static void clearCurrentProduct() {
        currentProduct = null;
    }

    /**
     * Open product if it is ready.
     *
     * @param activity    Activity to host the product
     * @param product     product to open
     * @param downloadedType1 how the product is ready. {@link com.belvimex.elt.oldae.DownloadState#ASSETS}
     *                    or {@link com.belvimex.elt.oldae.DownloadState#DOWNLOADED}
     */
    public static void openProduct(Activity activity, Product product, DownloadState downloadedType1) {
        // Clearing first means an early return below still cancels any pending auto-open.
        currentProduct = null;
        // Stops here unless AppHelper.checkNotDownloading passes for both the full and the demo
        // type.
        if(!AppHelper.checkNotDownloading(activity, product, DictType.DICT, DictType.DEMO_DICT)) return;
        String source = null;
        LaunchApplication.getInstance();
        // Full type if PurchaseStatus2.isAvailable or the product is promo, else demo; e.g. an
        // unavailable promo product still opens the full dictionary.
        DictType type = (PurchaseStatus2.isAvailable(product) || product.isPromo()) ? DictType.DICT : DictType.DEMO_DICT;
        switch(downloadedType1) {
        case DOWNLOADED:
            // source takes the download tag's label and goes on to switchProduct; for ASSETS it
            // stays null.
            ModeTag tag = DictionaryDownloadManager.getInstance().getDownloadSource(product, type);
            source = tag.label;
            ErrorMessageCallback errorCallback = new ErrorMessageCallback(activity, product, type);
            // On a failed verification the method returns without launching. Each runnable hands
            // its own message to the ErrorMessageCallback, whose dialog offers a redownload.
            if(!AppHelper.verifyDictionary(product, type, tag, new LastBaseMissingRunnable(errorCallback, activity), new BaseRedownloadRunnable(errorCallback, activity))) {
                return;
            } else if(type == DictType.DICT) {
                // Only the full dictionary stores its source path; the demo branch reads the
                // stored path and discards the result.
                DictionaryDownloadManager.storePath(product, source);
            } else {
                DictionaryDownloadManager.getStoredPath(product);
            }
            break;
        case ASSETS:
            DictionaryDownloadManager.getStoredPath(product);
            break;
        default:
            // Any state other than DOWNLOADED or ASSETS is rejected.
            throw new IllegalArgumentException();
        }
        DictionaryDownloadManager.getInstance().removeNotifications(product, false);
        LaunchApplication.getInstance();
        // The last screen is saved only for available products or when the profile is generic.
        if(PurchaseStatus2.isAvailable(product) || DictionaryProfile.getInstance().isGeneric()) {
            Navigator.saveLastScreen(InfoType.MY_DICTIONARIES_PRODUCT, product.productId);
        }
        LaunchApplication application = (LaunchApplication) activity.getApplication();
        LaunchApplication.getInstance();
        // License is FULL when available, else PROMO for promo products, else DEMO; e.g. an
        // unavailable promo product gets PROMO.
        application.switchProduct(product,
            PurchaseStatus2.isAvailable(product) ? LicenseType.FULL : product.isPromo() ? LicenseType.PROMO : LicenseType.DEMO, source);
        DialogHelper.showLoadingOverlay(activity);
        // After the overlay, the user returns to CatalogActivity through the drawer with the force
        // extra set to true.
        Navigator.launchFromDrawer(activity, new Intent(activity.getApplicationContext(), CatalogActivity.class).putExtra("force", true));
        recordLaunch(activity, product);
    }

    /** Stores product start fact in preferences */
    private static void recordLaunch(Context context, Product product) {
        // Increments launch_counter_<productId>, starting from 0, so the first launch stores 1.
        // commit writes synchronously before returning.
        SharedPreferences state = PrefKey.getPrefs(context, PrefKey.ProductState);
        state.edit().putLong("launch_counter_" + product.productId, state.getLong("launch_counter_" + product.productId, 0) + 1).commit();
    }

    /**
     * Launches product without verification, should be called only if product is ready.
     */
    public static void launchProduct(Context context, Product product, LicenseType licenseType) {
        String source = null;
        // Uses the product's own dictionary type, not the purchase check openProduct uses, and
        // skips verification, the overlay and navigation.
        switch(DictionaryDownloadManager.getInstance().getDownloadStatus(product, product.getDictionaryType())) {
        case DOWNLOADED:
            source = DictionaryDownloadManager.getInstance().getDownloadSource(product, product.getDictionaryType()).label;
            DictionaryDownloadManager.storePath(product, source);
            break;
        case ASSETS:
            DictionaryDownloadManager.getStoredPath(product);
            break;
        default:
            // Throws for any status other than DOWNLOADED or ASSETS, so callers must ensure the
            // product is ready.
            throw new IllegalArgumentException();
        }
        DictionaryDownloadManager.getInstance().removeNotifications(product, false);
        LaunchApplication.getInstance().switchProduct(product, licenseType, source);
        recordLaunch(context, product);
    }

    public static void setCurrentProduct(Product currentProduct) {
        ProductOpener.currentProduct = currentProduct;
    }

    /**
     * Release product if it is last opened one.
     *
     * @param product product to check.
     * @return true if product was last opened.
     */
    public static boolean releaseIfCurrent(Product product) {
        // Compares by reference, so an equal but distinct Product instance does not match and the
        // slot is kept.
        if(currentProduct != product) {
            return false;
        } else {
            currentProduct = null;
            return true;
        }
    }

    public static boolean isAvailableOffline(Product product) {
        // A product counts as offline only if it is not downloading. It must also be bundled in
        // assets, or downloaded and passing verification without message callbacks.
        if(DictionaryDownloadManager.isDownloading(product, new DictType[] {product.getDictionaryType()})) return false;
        switch(DictionaryDownloadManager.getInstance().getDownloadStatus(product, product.getDictionaryType())) {
        case DOWNLOADED:
            return AppHelper.verifyDictionary(product, product.getDictionaryType(), DictionaryDownloadManager.getInstance().getDownloadSource(product, product.getDictionaryType()), null, null);
        case ASSETS:
            return true;
        default:
            return false;
        }
    }
}
