package com.belvimex.elt.oldae;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingStandIn;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.brand.NoOpBrandSettings;
import com.evrivo.core.AppUtils;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Steps the job tests share: the screen an activity started, its page, and the way to a bought de_en. */
public class Steps {

    public static Activity next(Activity from) throws Exception {
        return Screens.next(from).get();
    }

    /** The page the activity's shown web view was given. */
    public static String page(Activity activity) {
        // If no web view is shown, this fails on null.
        return shadowOf(Screens.web(activity.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
    }

    /** Starts the app with the shipped base's content lying where the download of de_en's full base lands. */
    public static Activity launchWithFullBase() throws Exception {
        Product product = Catalog.getInstance().findProductById("de_en");
        // This uses the first storage volume. Files.copy without REPLACE_EXISTING fails if the
        // file is already there.
        File base = DictionaryDownloadManager.getDownloadFile(product, DictType.DICT, StorageVolumes.getAllVolumes().getFirst());
        // The demo content lies under the full base's file name.
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("demo/DEDM.sdc"), base.toPath());
        return Start.launch();
    }

    /** Starts the app, then opens its word list again under the code's default brand (NoOpBrandSettings) as its drawer does. */
    public static Activity launchUnderDefaultBrand() throws Exception {
        return reopenUnder(Start.launch(), new NoOpBrandSettings());
    }

    /** Starts the app, then opens its word list again under the catalog's given brand, whose profile the code picks. */
    public static Activity launchUnderBrand(String brand) throws Exception {
        Activity splash = Start.launch();
        // The field is set after the start, so the start itself ran under the catalog's earlier
        // brand.
        ReflectionHelpers.setField(Catalog.getInstance(), "brand", brand);
        return reopenUnder(splash, null);
    }

    /** Opens the word list again, as the drawer does, under the given profile (null: the one the code picks). */
    private static Activity reopenUnder(Activity splash, DictionaryProfile profile) {
        // The static profile stays set after this call. With null, the code picks the profile
        // itself.
        ReflectionHelpers.setStaticField(DictionaryProfile.class, "instance", profile);
        // The "force" extra opens the word list again, as the drawer does.
        return Robolectric.buildActivity(CatalogActivity.class, new Intent(splash, CatalogActivity.class).putExtra("force", true)).setup().get();
    }

    /** The user, who bought de_en on Google Play (the billing stand-in is told so by the test), restores purchases. */
    public static void restorePurchase(Activity activity) throws Exception {
        // The restore needs a Google account on the device.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("user@example.com", "com.google"));
        // de_en is marked as owned before the restore runs.
        InAppBillingStandIn.setOwnedForTest("de_en");
        AppUtils.restorePurchases(activity);
        Start.settle();
    }

    /** Opens the bought de_en from "my dictionaries" and returns its word list screen. */
    public static Activity openBought(Activity activity) throws Exception {
        Navigator.navigateOrDefer(null, activity, InfoType.MY_DICTIONARIES_PRODUCT, Catalog.getInstance().findProductById("de_en"));
        return next(activity);
    }
}
