package com.evrivo.search.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.application.PenReaderInApp.PenReaderView;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Handwriting in the search field, with the PenReader data download from the catalog's localhost:8080 address. */
@RunWith(RobolectricTestRunner.class)
public class PenReaderManagerTest {

    static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // This helper also sends a MOVE at the midpoint, e.g. a stroke from (150,150) to (50,150)
        // passes (100,150).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static String message(AlertDialog dialog) {
        // Reads the platform message view, which holds the text set as the dialog's message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void handwritingDownloadsItsDataAndWritesIntoTheSearchBox() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = null;
        // Port 8080 may still be taken, so binding is retried once a second; after 121 failed
        // tries (i from 0 to 120) the BindException is rethrown.
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            } catch (BindException e) {
                if (i == 120) throw e;
                Thread.sleep(1000);
            }
        }
        server.createContext("/penreader/penreader_de.dat", ex -> {
            byte[] data = new byte[2048];
            // The first request gets status 503 with length -1, which means no body. Every later
            // request gets 200 with 2048 zero bytes.
            ex.sendResponseHeaders(requests.incrementAndGet() == 1 ? 503 : 200, requests.get() == 1 ? -1 : data.length);
            if (requests.get() > 1) ex.getResponseBody().write(data);
            ex.close();
        });
        server.start();
        try {
            Activity activity = Start.launch();
            activity.findViewById(R.id.method).performClick();
            Start.settle();
            ListView methods = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
            // Position 1 of the method popup must read "Handwriting", so the click below selects
            // that method.
            assertEquals("Handwriting", ((TextView) methods.getAdapter().getView(1, null, methods).findViewById(R.id.name)).getText().toString());
            methods.performItemClick(null, 1, 1);
            Start.settle();

            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Download handwriting data for German English?", message(confirm));
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Start.settle();
            // the server is busy at first: the error offers another try
            AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
            // The neutral button of the error dialog starts the second request, which succeeds.
            failed.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            Start.settle();
            AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Handwriting data for German English is downloaded.", message(done));
            // The saved file holds exactly the 2048 bytes the server sent.
            assertEquals(2048, new File(activity.getFilesDir(), "penreader_de.dat").length());
            done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Start.settle();

            ViewGroup pen = null;
            ViewGroup listc = (ViewGroup) activity.findViewById(R.id.listc);
            // The pen view is found by its type, checking every child of listc, not by its
            // position.
            for (int i = 0; i < listc.getChildCount(); i++)
                if (listc.getChildAt(i) instanceof PenReaderView) pen = (ViewGroup) listc.getChildAt(i);
            assertEquals(View.VISIBLE, pen.getVisibility());

            // strokes to the left, then up-right twice: the recogniser reads "hau", which selects Haus in the list
            EditText box = (EditText) activity.findViewById(R.id.input);
            ListView list = (ListView) activity.findViewById(R.id.list);
            View pane = pen.getChildAt(0);
            stroke(pane, 150, 150, 50, 150);
            Start.settle();
            stroke(pane, 150, 150, 242, 188);
            Start.settle();
            stroke(pane, 150, 150, 242, 188);
            Start.settle();
            assertEquals("hau", box.getText().toString());
            // The selected row of the word list follows the typed prefix.
            assertEquals("Haus", ((TextView) list.getSelectedView().findViewById(R.id.text)).getText().toString());

            ViewGroup buttons = (ViewGroup) pen.getChildAt(1);
            long t = SystemClock.uptimeMillis();
            // Button 1 is pressed, the looper is run, and then the button is released; this
            // removes the last letter, so "hau" becomes "ha".
            buttons.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            buttons.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            assertEquals("ha", box.getText().toString());
            // Button 0 appends a space.
            buttons.getChildAt(0).performClick();
            assertEquals("ha ", box.getText().toString());
            activity.findViewById(R.id.clear).performClick();
            assertEquals("", box.getText().toString());
            assertTrue(pen.isShown());
            // Clearing the box leaves the pane shown; child 2 of the pen view is the control that
            // hides it.
            pen.getChildAt(2).performClick();
            assertTrue(!pen.isShown());
            // Two requests in all: the failed one and the retry.
            assertEquals(2, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
