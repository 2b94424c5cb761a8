package com.belvimex.elt.oldae;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.InAppBillingStandIn;
import com.evrivo.core.AppUtils;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;

/** Steps the job tests share: the screen an activity started, and the way to a bought de_en. */
public class Steps {

    /** Builds, shows and settles the activity that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        Start.draw(next);
        Start.settle();
        return next;
    }

    /** The pages the activity's web views were given, one after another. */
    public static String pages(View view) {
        String s = "";
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null)
            s += shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            s += pages(((ViewGroup) view).getChildAt(i));
        return s;
    }

    /** Starts the app with the shipped base lying where the download of de_en's full base lands. */
    public static Activity launchWithFullBase() throws Exception {
        Product2 product = Catalog.getInstance().findProductById("de_en");
        File base = DictionaryDownloadManager.getDownloadFile(product, DictType.DICT, StorageVolumes.getAllVolumes().getFirst());
        Files.copy(new File("src/main/assets/demo/DEDM.sdc").toPath(), base.toPath());
        return Start.launch();
    }

    /** The user, who bought de_en on Google Play (the billing stand-in is told so by the test), restores purchases. */
    public static void restorePurchase(Activity activity) throws Exception {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("user@example.com", "com.google"));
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
