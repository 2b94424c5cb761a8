/*
 * Starts a local licence server, then enters serials in RegisterDialog and presses OK. Whether a
 * ProgressDialog appears tells the test whether the server was asked. A well-formed serial for
 * this product reaches the server, is refused and leaves the dialog open. A short part disables
 * OK, and a wrong brand or product code fails locally. After the server stops, saved serials with
 * dates show that the last valid day still counts, while the day before and an unparseable date do
 * not.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.sun.net.httpserver.HttpServer;
import com.torvibex.component.licence.LicenceServer;
import com.torvibex.dictionary.LaunchApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A serial entered in RegisterDialog is checked locally, then by the licence server stand-in, which refuses. */
@RunWith(RobolectricTestRunner.class)
public class SerialTest {

    @Test
    public void serialIsCheckedLocallyThenRefusedByTheLicenceServer() throws Exception {
        // Port 0 lets the system choose a free port. The finally block stops the server and clears
        // the guard.server system property whether or not the checks pass.
        HttpServer server = LicenceServer.start(0);
        try {
            Activity words = Start.launch();
            Product product = LaunchApplication.getProduct();
            String invalid = words.getString(R.string.enter_serial_invalid);

            // well-formed, for this product (brand A1, code DEEN): the server is asked and refuses
            RegisterDialog dialog = enter(words, "A1DEEN", "12345", "67890", "13579");
            // The refusal shows the same invalid-serial message as a local failure, and the status
            // stays NONE.
            assertEquals(invalid, submit(dialog, true));
            assertTrue(dialog.dialog.isShowing());
            assertEquals(PurchaseStatus2.NONE, PurchaseStatus2.getStatus(product));

            // malformed serials never reach the server
            assertFalse(enter(words, "A1DEEN", "1234", "67890", "13579").okButton.isEnabled());
            // XY is not the brand and FRDE is not this product's code. Both fail without a
            // progress dialog, so no server call is made.
            assertEquals(invalid, submit(enter(words, "XYDEEN", "12345", "67890", "13579"), false));
            assertEquals(invalid, submit(enter(words, "A1FRDE", "12345", "67890", "13579"), false));
            assertFalse(PurchaseStatus2.isAvailable(product));
        } finally {
            server.stop(0);
            System.clearProperty("guard.server");
        }

        // a serial accepted for a period counts through its last day, not after it
        Product product = LaunchApplication.getProduct();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // An expiry date of yesterday means the period is over, so the product is unavailable.
        PurchaseStatus2.saveSerial(product, "A1DEEN-12345-67890-13579", day.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L)));
        assertFalse(PurchaseStatus2.isAvailable(product));
        // An expiry date of today still counts as the last day of the period, so the product is
        // available.
        PurchaseStatus2.saveSerial(product, "A1DEEN-12345-67890-13579", day.format(new Date()));
        assertTrue(PurchaseStatus2.isAvailable(product));
        // An unparseable date leaves the product unavailable rather than throwing.
        PurchaseStatus2.saveSerial(product, "A1DEEN-12345-67890-13579", "not a date");
        assertFalse(PurchaseStatus2.isAvailable(product));
    }

    /**
     * Shows a new dialog and settles so its fields exist before the four parts are typed in. OK is
     * not pressed here.
     */
    private static RegisterDialog enter(Activity activity, String part1, String part2, String part3, String part4) throws Exception {
        RegisterDialog dialog = new RegisterDialog(activity);
        dialog.show();
        Start.settle();
        dialog.part1.setText(part1);
        dialog.part2.setText(part2);
        dialog.part3.setText(part3);
        dialog.part4.setText(part4);
        return dialog;
    }

    /** Presses OK; returns the error shown, after checking whether the server check (its progress dialog) ran. */
    private static String submit(RegisterDialog dialog, boolean serverAsked) throws Exception {
        // Dialogs shown before the click are counted, so the first new one, if any, can be picked
        // out as the progress dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        dialog.okButton.performClick();
        // If no dialog was added, progress stays null and the instanceof check treats that as
        // "server not asked".
        Dialog progress = ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getShownDialogs().get(shown) : null;
        assertEquals(serverAsked, progress instanceof ProgressDialog);
        // Settles up to five times while the progress dialog is still up. A slow reply gets
        // several rounds, but a stuck one cannot hang the test.
        for (int i = 0; i < 5 && progress != null && progress.isShowing(); i++)
            Start.settle();
        // The latest alert holds the outcome, and callers compare its message with the
        // invalid-serial text.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
