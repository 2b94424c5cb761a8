/*
 * Adds a device account, installs the standalone edition through RestoreTest.installStandalone,
 * launches the app and runs AppUtils.restorePurchases. The test then drains every service the app
 * started and asserts that one of them is the standalone's ADrmInformerService action aimed at
 * that package. Since no service answers, the app shows the empty-restore message, and the product
 * stays at status NONE and unavailable.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evrivo.core.AppUtils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The restore's LicenseChecker asks the installed standalone edition's DRM informer (drm.LicenseServiceConnection); none answers: not licensed. */
@RunWith(RobolectricTestRunner.class)
public class DrmCheckTest {

    @Test
    public void drmCheckOfTheInstalledStandaloneFindsNoLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        String standalone = RestoreTest.installStandalone(app, true);
        Activity words = Start.launch();
        AppUtils.restorePurchases(words);
        Start.settle();

        List<String> asked = new ArrayList<String>();
        // getNextStartedService removes each intent it returns, so the loop drains the queue and
        // stops at null; each intent is recorded as its action and package.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; )
            asked.add(service.getAction() + " " + service.getPackage());
        assertTrue(asked.contains(standalone + ".ADrmInformerService " + standalone));
        assertEquals(words.getString(R.string.restore_purchasing_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(PurchaseStatus2.NONE, PurchaseStatus2.getStatus(LaunchApplication.getProduct()));
        assertFalse(PurchaseStatus2.isAvailable(LaunchApplication.getProduct()));
    }
}
