/*
 * Registers a fake package and content provider for the older standalone edition, then checks that
 * opening the bought dictionary brings that edition's rows into the app's history and favourites
 * lists. installOldApp is shared with the no-provider test, which changes the authority suffix to
 * see which authority the importer finds. The order matters: the purchase is restored and the
 * provider installed before Steps.openBought, because the state key is checked as soon as that
 * activity is open.
 */
package com.evrivo.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.belvimex.elt.oldae.ProductSetting;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;
import com.torvibex.dictionary.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With the older standalone app installed, opening the bought dictionary imports its history and favourites. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDataImporterTest {

    /** The older app's provider: one word in its history, one in its favourites. */
    public static class OldApp extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every query returns one row with columns Word, ListId and Time. The word is "Hund" when
         * the URI path ends in "/history" and "Katze" for any other path, so the two imported
         * lists can be told apart by their text.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"Word", "ListId", "Time"});
            c.addRow(new Object[] {uri.getPath().endsWith("/history") ? "Hund" : "Katze", 0, 1L});
            return c;
        }
        /**
         * Only query carries data; the other provider methods return null or zero.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Installs the product's older standalone edition (named in the catalog entry), with a provider under its name and this suffix. */
    static String installOldApp(Activity activity, String suffix) throws Exception {
        // The package name comes from the launched product's catalog entry, and the authority is
        // that name with the suffix appended, e.g. name + ".data".
        String name = ProductSetting.getStandalonePackageName(LaunchApplication.getProduct()), authority = name + suffix;
        PackageInfo old = new PackageInfo();
        old.packageName = name;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        old.providers = new ProviderInfo[] {provider};
        // Both registrations are needed: the package record with its ProviderInfo makes the
        // package manager report the app, and setupContentProvider makes the authority answer
        // queries.
        shadowOf(activity.getPackageManager()).installPackage(old);
        Robolectric.setupContentProvider(OldApp.class, authority);
        return name;
    }

    @Test
    public void importsTheOlderAppsHistoryAndFavourites() throws Exception {
        Activity words = Steps.launchWithFullBase();
        Steps.restorePurchase(words);
        installOldApp(words, ".data");
        Activity full = Steps.openBought(words);
        // "imported" is the state stored for de_en once the import has run.
        assertEquals("imported", full.getSharedPreferences("difs", 0).getString("state_de_en", null));

        shadowOf(full).clickMenuItem(R.id.history);
        assertTrue(Start.visibleTexts(Steps.next(full)).contains("Hund"));
        shadowOf(full).clickMenuItem(R.id.favorites);
        assertTrue(Start.visibleTexts(Steps.next(full)).contains("Katze"));
    }
}
