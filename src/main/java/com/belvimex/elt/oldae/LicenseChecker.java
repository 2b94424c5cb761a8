/*
 * Finds installed standalone packages that still need a license check and checks them one after
 * another. checkStandalones first removes products already bought in-app with purchaseState "0" or
 * passed in as migrated. It then inspects each remaining catalog product's installed package: the
 * first signature must match a fixed certificate string, and the package must declare services.
 * Packages with a service ending in DrmInformerService are queued, and the others go to
 * missingPackages. startNextCheck and onResult take turns until the queue is empty, then report
 * the product-to-licensed map and the missing list once to the callback. After cancel, later
 * results are dropped and the callback is not called from onResult.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.torvibex.vending.BillingHelper;
import com.evrivo.drm.LicenseCallback;
import com.evrivo.drm.LicenseResult;
import com.evrivo.drm.LicenseServiceConnection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Handles the license checks on the standalone packages for recovering
 * standalones that were installed on a user device.
 */
final class LicenseChecker implements LicenseCallback {
    /**
     * Once set, it is never cleared, so this checker stops reporting for good.
     */
    boolean cancelled;
    /**
     * Product to licensed flag. A product maps to false when its result was null or not licensed.
     */
    final HashMap<Product, Boolean> results;
    /**
     * The connection for the package being checked. onResult uses its packageName to find the
     * product.
     */
    LicenseServiceConnection checkerTask;
    Context context;
    /**
     * Queue that startNextCheck takes from the front of, one package per check.
     */
    LinkedList<String> pendingPackages;
    /**
     * Packages that passed the signature test and declare services but have no service whose name
     * ends in DrmInformerService.
     */
    LinkedList<String> missingPackages;
    /**
     * Only packages with a matching service get an entry, and this map decides what is queued for
     * checking.
     */
    HashMap<String, Product> packageToProduct;
    RestoreResultListener callback;

    /**
     * @param context the context for the current activity.
     * @param callback the listener receiving the check results.
     */
    LicenseChecker(Context context, RestoreResultListener callback) {
        this.context = context;
        this.callback = callback;
        this.pendingPackages = new LinkedList<String>();
        this.missingPackages = new LinkedList<String>();
        this.packageToProduct = new HashMap<String, Product>();
        this.results = new HashMap<Product, Boolean>();
    }

    /**
     * Starts checking the license of the next package in the pending list.
     */
    final void startNextCheck() {
        // remove() throws on an empty queue, so both callers only call this when the queue has at
        // least one package.
        checkerTask = new LicenseServiceConnection(context, pendingPackages.remove());
        checkerTask.setLongTimeout();
        // The connection calls onResult on this object when the check finishes.
        checkerTask.bind(this);
    }

    /**
     * Stops the running license check.
     */
    final void cancel() {
        // The flag is set before unbinding, so any onResult delivered afterwards is skipped.
        cancelled = true;
        if (checkerTask != null) {
            checkerTask.unbind();
        }
    }

    /**
     * Collects the installed standalone packages that still need a license check and starts checking them.
     * @param inAppPurchases the in-app purchases already known.
     * @param migratedSamsung the products migrated from Samsung, may be null.
     */
    final void checkStandalones(BillingHelper.PurchasesResult inAppPurchases, HashSet<Product> migratedSamsung) {
        // Products that must not be license-checked because a purchase already covers them.
        HashSet<Product> activatedProducts = new HashSet<Product>();
        // standalones acquired via in-app on Samsung are treated as Android Market installations
        for (BillingHelper.PurchaseInfo purchase : inAppPurchases.result) {
            // Purchases whose id is not in the catalog are skipped. Only a purchaseState of
            // exactly "0" marks a product as activated.
            Product p = Catalog.getInstance().findProductById(String.valueOf(purchase.productId));
            if (null != p && "0".equals(purchase.purchaseState))
                activatedProducts.add(p);
        }
        // A null migration set is allowed and adds nothing.
        if (null != migratedSamsung) {
            activatedProducts.addAll(migratedSamsung);
        }

        // ensure we do not check the licensing service of already purchased products
        PackageManager packMan = context.getPackageManager();            
        for (Product product : Catalog.getInstance().getProducts()) {
            String packageName = ProductSetting.getStandalonePackageName(product);
            // Skips products with no standalone package name and products already activated.
            if (null != packageName && !activatedProducts.contains(product)) {
                PackageInfo packageInfo = null;
                try {
                    // Services and signatures are both needed for the tests below. A package that
                    // is not installed throws and is skipped.
                    packageInfo = packMan.getPackageInfo(packageName, PackageManager.GET_SERVICES | PackageManager.GET_SIGNATURES);
                } catch (Exception e) {
                    continue;
                }
                // An empty signature array or a null first signature skips the package, and so
                // does a first signature whose character form differs from the embedded
                // certificate string.
                if (packageInfo.signatures.length != 0 && null != packageInfo.signatures[0]
                        && "3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a".equals(packageInfo.signatures[0].toCharsString())) {
                    ServiceInfo[] services = packageInfo.services;
                    // A package with no declared services is neither queued nor listed as missing.
                    if (null != services && 0 != services.length) {
                        for (ServiceInfo info : services) {
                            // The first service whose class name ends with the suffix is enough to
                            // map the package to its product.
                            if (info.name.endsWith("DrmInformerService")) {
                                packageToProduct.put(packageName, product);
                                break;
                            }
                        }
                        // Example: a matching signed package whose services all lack the suffix
                        // gets no map entry, so it lands in missingPackages.
                        if (!packageToProduct.containsKey(packageName)) // add missing package
                            missingPackages.add(packageName);
                    }
                }
            }
        }                
        // With nothing to check, the callback runs at once with an empty results map.
        if (packageToProduct.isEmpty()) {
            callback.onRestoreComplete(results, missingPackages);
        } else {
            // Checks run in the map's key iteration order.
            pendingPackages.addAll(packageToProduct.keySet());
            startNextCheck();
        }
    }

    @Override
    public final void onResult(LicenseResult result) {
        if (!cancelled) {
            // A null result is stored as false, so every checked product gets an entry.
            results.put(packageToProduct.get(checkerTask.packageName), result != null && result.licensed);
            // The last queued check has finished, so the full results are reported.
            if (pendingPackages.isEmpty()) {
                callback.onRestoreComplete(results, missingPackages);
            } else {
                startNextCheck();
            }
        }
    }
}
