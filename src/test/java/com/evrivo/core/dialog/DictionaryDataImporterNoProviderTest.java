/*
 * Runs the importer three times against one "difs" preferences file and reads the key
 * "state_de_en" after each run. The first run is before the purchase with a provider at ".data",
 * the second is after restoring the purchase with the provider under another suffix, and the third
 * is after the old package is deleted. installOldApp from the sibling test installs the fake
 * package, so this test follows that helper's authority scheme.
 */
package com.evrivo.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;
import com.torvibex.dictionary.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where no older app answers, the import does nothing: not in the demo, not without its provider, and it stops asking once it is gone. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDataImporterNoProviderTest {

    @Test
    public void importsNothingWhereNoProviderAnswers() throws Exception {
        Activity words = Steps.launchWithFullBase();
        SharedPreferences state = words.getSharedPreferences("difs", 0);
        DictionaryDataImporterTest.installOldApp(words, ".data");
        DictionaryDataImporter.startImport(words, LaunchApplication.getProduct());
        Start.settle();
        // Before the purchase is restored the key stays absent, even though a provider answers at
        // the ".data" authority.
        assertFalse("demo edition imports nothing", state.contains("state_de_en"));

        Steps.restorePurchase(words);
        String old = DictionaryDataImporterTest.installOldApp(words, ".other");
        Activity full = Steps.openBought(words);
        // With the ".other" suffix the package is installed but nothing answers where the importer
        // looks, so no state is written and the history stays empty.
        assertNull(state.getString("state_de_en", null));
        HistoryTable history = (HistoryTable) new HistoryTable(full, LaunchApplication.getProduct()).open();
        assertFalse(history.hasRows());

        shadowOf(words.getPackageManager()).deletePackage(old);
        DictionaryDataImporter.startImport(words, LaunchApplication.getProduct());
        // Once the package is deleted, the next start records "not_installed", and the test reads
        // it here without a Start.settle call.
        assertEquals("not_installed", state.getString("state_de_en", null));
    }
}
