package com.belvimex.elt.oldae.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;
import com.torvibex.component.ivs.model.IvsActivatedSerial;
import com.torvibex.component.ivs.model.IvsPlatform;
import com.torvibex.component.ivs.model.IvsProduct;
import com.torvibex.component.ivs.model.IvsUser;
import com.torvibex.dictionary.LaunchApplication;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** IVS login (IvsLoginDialog -> LoginAsyncTask -> IvsController stand-in) and the start-up activation check are refused. */
@RunWith(RobolectricTestRunner.class)
public class IvsTest {
    /**
     * This is one day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void loginAndActivationCheckAreRefused() throws Exception {
        Activity words = Steps.launchUnderDefaultBrand();
        Product product = LaunchApplication.getProduct();

        // IVS is on in the shipped catalog: the drawer (the default brand's; the shipped brand's has no login item) offers the login
        shadowOf(words).clickMenuItem(android.R.id.home);
        Start.settle();
        // The drawer offers the login item only while IVS is on.
        assertTrue(Start.visibleTexts(words).contains(words.getString(R.string.ivs_drawer_login)));

        // login: the sign-in stand-in refuses, the user is told, nobody is signed in, then the login form comes back
        IvsLoginDialog login = new IvsLoginDialog(words);
        login.show();
        ((EditText) login.findViewById(R.id.login)).setText("user@example.com");
        // With no password given, OK shows the password error and signs nobody in.
        login.findViewById(R.id.ok).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_error).getVisibility());
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.ok).performClick();
        // Settling lets the login task finish and put up its result dialog.
        Start.settle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(words.getString(R.string.ivs_error_bad_username_or_password), ((TextView) result.findViewById(R.id.message)).getText().toString());
        // After a refused login, no user is stored.
        assertTrue(IvsUser.restore(new IvsClientConfig(words)).isEmpty());
        result.dismiss();
        Start.settle();
        // Dismissing the error brings back the still-open login form.
        assertTrue(login.isShowing());

        // the start-up activation check of a user signed in earlier: refused, nothing activated
        new IvsClientConfig(words).setPersist("login", "user@example.com");
        ActivationManager.startCheck(LaunchApplication.getInstance(), true);
        // checker is set while a check runs and is cleared once it ends, including when the check
        // is refused.
        assertNotNull(ActivationManager.getInstance().checker);
        Start.settle();
        assertNull(ActivationManager.getInstance().checker);
        assertEquals(PurchaseStatus2.NONE, PurchaseStatus2.getStatus(product));

        // serials count from their first day through their last: ended or not yet started ones unlock nothing
        product.getGenericVars().put("ivs_id", "42");
        long now = System.currentTimeMillis();
        // One serial ended yesterday and the other starts tomorrow; neither covers now, so nothing
        // is mapped.
        assertTrue(ActivationManager.mapProductsToSerials(Arrays.asList(serial(now - 3 * DAY, now - DAY), serial(now + DAY, now + 3 * DAY))).isEmpty());
        // A serial running from yesterday to tomorrow covers now, so exactly one product is
        // mapped.
        HashMap active = ActivationManager.mapProductsToSerials(Arrays.asList(serial(now - DAY, now + DAY)));
        assertEquals(1, active.size());
        PurchaseStatus2.saveIvsSerials(active);
        assertTrue(PurchaseStatus2.isAvailable(product));
        HashMap ended = new HashMap();
        ended.put(product, serial(now - 3 * DAY, now - 2 * DAY));
        // After saving only an ended serial, the product is no longer available.
        PurchaseStatus2.saveIvsSerials(ended);
        assertFalse(PurchaseStatus2.isAvailable(product));
    }

    private static IvsActivatedSerial serial(long start, long end) {
        return new IvsActivatedSerial(Arrays.asList(new IvsProduct(42L)), new IvsPlatform(IvsPlatform.PlatformEnum.ANDROID), start, end);
    }
}
