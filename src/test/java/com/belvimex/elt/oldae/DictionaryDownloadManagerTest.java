/*
 * Runs the dictionary download end to end in Robolectric against an HttpServer on local port 8080
 * that serves the shipped base at the product's path. The test first makes the server answer 500,
 * then claims a huge size to trigger the free-space check, then downloads for real. On that
 * download the handler sends 2000 bytes, then one more byte after 700 ms, then blocks on the
 * midway latch, so progress, the notification and a cancel can be checked while the transfer is
 * still open. A second download resumes from the kept 2001 bytes with a Range request and, once
 * complete, opens the dictionary on the downloaded file. The fields answer and midway are shared
 * between the test thread and the server's handler thread.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The dictionary base downloads from the catalog's URL (http://localhost:8080/..., served here) with progress, a
 * notification and cancel, and the downloaded base then opens; a server error and too little space are told to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDownloadManagerTest {
    /**
     * The status the handler sends. It is volatile because the test thread sets it while server
     * threads read it. Any value other than 200 is sent with no body.
     */
    private volatile int answer = 200;
    /**
     * Released once by the test after the cancel, so the held first download can attempt its last
     * write and end.
     */
    private final CountDownLatch midway = new CountDownLatch(1);

    private void serve(HttpServer server, final byte[] base) {
        server.createContext("/de_en/DEEN_1.sdc", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // The regex keeps the first run of digits before a dash, so a header of bytes=2001-
            // gives from = 2001; with no Range header the answer starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            if (answer != 200) {
                exchange.sendResponseHeaders(answer, -1);
                exchange.close();
                return;
            }
            // A full answer gets status 200 and a resumed one 206; each announces the remaining
            // length, base.length minus from.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, base.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // At from 0 only the first 2000 bytes go out here; on a resume the whole rest,
                // from to the end, is written at once.
                out.write(base, from, (from == 0 ? 2000 : base.length) - from);
                out.flush();
                if (from == 0) { // the first download: one more byte after a while, then hold until the test goes on
                    Thread.sleep(700);
                    out.write(base, 2000, 1);
                    out.flush();
                    // Waits up to 20 seconds for the test to cancel; if the client has closed by
                    // then, the final write fails, and the catch ignores it.
                    midway.await(20, TimeUnit.SECONDS);
                    out.write(base, 2001, base.length - 2001);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away (cancel)
            }
        });
    }

    /**
     * Finds a view by id inside the dictionary row of the product page.
     */
    private static View row(Activity page, int id) {
        return page.findViewById(R.id.dictionary).findViewById(id);
    }

    /**
     * Returns the latest alert dialog's message and dismisses the dialog, so the next check starts
     * with no dialog open.
     */
    private static String errorShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    /**
     * Settles up to 40 times until text is visible, then asserts, listing the visible texts in the
     * failure message.
     */
    private static void waitFor(Activity page, String text) throws Exception {
        for (int i = 0; i < 40 && !Start.visibleTexts(page).contains(text); i++)
            Start.settle();
        assertTrue(text + " in " + Start.visibleTexts(page), Start.visibleTexts(page).contains(text));
    }

    @Test
    public void downloadsTheBaseWithProgressAndOpensIt() throws Exception {
        HttpServer server = null;
        // Binding retries once a second and gives up after attempt 121 with the last
        // BindException; the port must be 8080 because the catalog's URL names it.
        for (int i = 0; server == null; i++) // the catalog's fixed port: wait while another run holds it
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            } catch (BindException e) {
                if (i == 120)
                    throw e;
                Thread.sleep(1000);
            }
        byte[] base = Bases.base();
        serve(server, base);
        server.start();
        try {
            PurchaseStatus2.savePurchase(Bases.product(), PurchaseStatus2.IN_APP); // bought
            Activity mine = Screens.next(Start.launch()).get();
            ListView list = (ListView) mine.findViewById(android.R.id.list);
            list.performItemClick(list.getChildAt(0), 0, 0);
            Activity page = Screens.next(mine).get();
            assertTrue(Start.visibleTexts(page).contains("Download dictionary (" + Bases.size() + ")"));
            File file = new File(page.getFilesDir(), "DEEN_1.sdc");

            answer = 500;
            row(page, R.id.download).performClick();
            Start.settle();
            assertEquals("The dictionary base cannot be downloaded now. Please try again later.", errorShown());

            answer = 200;
            // A size of 2^60 bytes is more than any free space, so the click shows the space error
            // and creates no file; the real length is put back afterwards.
            Bases.product().getComponent("dict").put("size", 1L << 60);
            row(page, R.id.download).performClick();
            assertEquals("There is not enough free space for the download.", errorShown());
            assertFalse(file.exists());
            Bases.product().getComponent("dict").put("size", base.length);

            row(page, R.id.download).performClick();
            // The handler blocks after 2001 bytes, so the percentage shown is 2001 / base.length *
            // 100 cut to an int; for a 10000-byte base that is 20%.
            waitFor(page, (int) (2001d / base.length * 100) + "%");
            assertTrue(Start.visibleTexts(page).contains("2.00 kB of " + Bases.size()));
            List<Notification> notifications = shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals(1, notifications.size());
            // The notification's RemoteViews are inflated into a spare frame so their title and
            // text can be read.
            View shown = notifications.get(0).contentView.apply(page, new FrameLayout(page));
            assertEquals("Downloading", ((TextView) shown.findViewById(R.id.title)).getText().toString());
            assertEquals("German English", ((TextView) shown.findViewById(R.id.text)).getText().toString());
            assertEquals("de_en", shadowOf(notifications.get(0).contentIntent).getSavedIntent().getStringExtra("base_product"));

            // Pause cancels the transfer, then countDown lets the handler end; the partial file
            // keeps exactly 2001 bytes.
            row(page, R.id.pause).performClick(); // cancel mid-way: the part stays for a later resume
            midway.countDown();
            waitFor(page, "Download dictionary (" + Bases.size() + ")");
            assertEquals(2001, file.length());

            row(page, R.id.download).performClick();
            // The dictionary may be started from either the product page or "my dictionaries", so
            // both are polled for up to 20 settles.
            for (int i = 0; i < 20 && shadowOf(page).peekNextStartedActivity() == null && shadowOf(mine).peekNextStartedActivity() == null; i++)
                Start.settle();
            Activity dictionary = Screens.next(shadowOf(page).peekNextStartedActivity() != null ? page : mine).get();
            assertTrue(dictionary instanceof CatalogActivity);
            assertEquals(file.getAbsolutePath(), LaunchApplication.getBase());
            assertEquals(base.length, file.length());
            // With the full base in place the app is no longer in demo mode, and the first visible
            // text is the base's first entry.
            assertFalse(LaunchApplication.isDemoMode());
            assertEquals("Apfel", Start.visibleTexts(dictionary).get(0));
        } finally {
            // Stopping with a delay of 0 frees port 8080 at once for another run waiting in the
            // bind loop.
            server.stop(0);
        }
    }
}
