/*
 * Drives the restore flow end to end. It adds a device account and a stored login, installs a
 * package record for the product's standalone edition, and records every sorted result through a
 * PurchasesSortedCallback. Launch runs one silent restore. The explicit restore then finds nothing
 * and shows the empty-restore dialog, whose neutral button starts RestoreMorePurchasesActivity
 * with the standalone package listed as an update. A purchase that Steps then restores is dropped
 * again by the next restore once the billing layer stops reporting it as owned.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingStandIn;
import com.belvimex.elt.oldae.ivs.IvsClientConfig;
import com.evrivo.core.AppUtils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Restore runs PurchaseRestoreManager -> BillingHelper.getPurchases (stand-in: none) -> LicenseChecker (installed standalone
 * editions) -> SerialLoadTask (IVS stand-in: refused) -> RestoreMorePurchasesActivity, and restores nothing; a purchase the store
 * no longer reports (a refund) is locked again.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    @Test
    public void restoreRunsAllStepsAndRestoresNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account and the login are set up before launch, because launch itself already runs a
        // restore.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        new IvsClientConfig(app).setPersist("login", "user@example.com");
        // Passing false gives the edition an update service rather than a DRM informer service,
        // and later the test expects the edition among the offered updates.
        String standalone = installStandalone(app, false);
        // Each sort result is appended as "purchased/unpurchased", so the list shows both how many
        // sorts ran and what each one found.
        final List<String> sorted = new ArrayList<String>();
        PurchaseRestoreManager.getInstance().addListener(new PurchasesSortedCallback() {
            @Override
            public void onPurchasesSorted(ArrayList<Product> purchased, ArrayList<Product> unpurchased) {
                sorted.add(purchased + "/" + unpurchased);
            }
        });

        // the start restores silently (a Google account, the product not bought), then shows the word list
        Activity words = Start.launch();
        // Exactly one sort ran during launch: nothing was bought and de_en was not bought.
        assertEquals(Arrays.asList("[]/[de_en]"), sorted);
        // The word list is fully populated after the silent restore.
        assertEquals(12, ((ListView) words.findViewById(R.id.list)).getAdapter().getCount());

        // the user's restore: nothing restored, the older standalone edition is offered for update
        AppUtils.restorePurchases(words);
        Start.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(words.getString(R.string.restore_purchasing_empty), shadowOf(dialog).getTitle());
        // The neutral button leads on to the updates screen. Settle runs the work that starts it,
        // so the next started intent can be read.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Start.settle();
        Intent more = shadowOf(words).getNextStartedActivity();
        // The intent's "updates" extra holds only the standalone package name, and the screen
        // shows it as exactly one row.
        assertEquals(Arrays.asList(standalone), more.getStringArrayListExtra("updates"));
        Activity updates = Robolectric.buildActivity(RestoreMorePurchasesActivity.class, more).setup().get();
        assertEquals(1, ((ListView) updates.findViewById(android.R.id.list)).getAdapter().getCount());
        assertEquals(PurchaseStatus2.NONE, PurchaseStatus2.getStatus(LaunchApplication.getProduct()));
        assertFalse(PurchaseStatus2.isAvailable(LaunchApplication.getProduct()));

        // bought on Google Play and restored, then refunded: the store no longer reports it and the next restore locks it again
        Steps.restorePurchase(words);
        assertEquals(PurchaseStatus2.IN_APP, PurchaseStatus2.getStatus(LaunchApplication.getProduct()));
        // From here on the billing layer no longer reports the product as owned, so the next
        // restore treats the recorded purchase as refunded and resets the status to NONE.
        InAppBillingStandIn.setOwnedForTest();
        AppUtils.restorePurchases(words);
        Start.settle();
        assertEquals(PurchaseStatus2.NONE, PurchaseStatus2.getStatus(LaunchApplication.getProduct()));
        assertFalse(PurchaseStatus2.isAvailable(LaunchApplication.getProduct()));
    }

    /** Installs the product's standalone edition (named in the catalog entry), signed by its maker, with or without its DRM informer. */
    static String installStandalone(Application app, boolean drmInformer) throws Exception {
        // Android's unbindService does not call onServiceDisconnected (Robolectric does unless told)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // The package name comes from the catalog entry for de_en, so the installed record carries
        // the name the catalog gives for the standalone edition.
        String standalone = ProductSetting.getStandalonePackageName(Catalog.getInstance().findProductById("de_en"));
        PackageInfo info = new PackageInfo();
        info.packageName = standalone;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = standalone;
        // The package carries the maker's signing certificate in hex, as the method's contract
        // requires. It must stay byte for byte as it is.
        info.signatures = new Signature[] { new Signature("3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a") };
        ServiceInfo service = new ServiceInfo();
        // The service name sets the kind of edition: it ends in .ADrmInformerService when
        // drmInformer is true and in .UpdateService otherwise. For example, "pkg" with false gives
        // "pkg.UpdateService".
        service.name = standalone + (drmInformer ? ".ADrmInformerService" : ".UpdateService");
        service.packageName = standalone;
        service.applicationInfo = info.applicationInfo;
        info.services = new ServiceInfo[] { service };
        // Installing through the shadow package manager makes the package and its single service
        // visible to package queries for the rest of the test.
        shadowOf(app.getPackageManager()).installPackage(info);
        return standalone;
    }
}
