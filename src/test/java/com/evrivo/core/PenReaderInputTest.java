package com.evrivo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.application.PenReaderInApp.PenReaderView;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Handwriting rules: the downloaded data must have the catalog's size, the recogniser is steered by the dictionary's
 *  words, the recogniser's text follows backspace, and a direction without handwriting data closes the pane. */
@RunWith(RobolectricTestRunner.class)
public class PenReaderInputTest {

    /**
     * A stroke is down, move and up at 0, 20 and 40 ms from one start time, so all three belong to
     * one gesture.
     */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static void chooseHandwriting(Activity activity) throws Exception {
        activity.findViewById(R.id.method).performClick();
        Start.settle();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list))
                .performItemClick(null, 1, 1);
        Start.settle();
    }

    static void writeData(int size) throws Exception {
        // Only the file's size is checked against the catalog, so a file of zero bytes is enough.
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "penreader_de.dat"));
        out.write(new byte[size]);
        out.close();
    }

    @Test
    public void handwritingRules() throws Exception {
        // At 100 bytes the file does not match the catalog's size and so counts as no data.
        writeData(100);
        Activity activity = Start.launch();
        ViewGroup listc = (ViewGroup) activity.findViewById(R.id.listc);
        // The handwriting view is the last child of listc.
        PenReaderView pen = (PenReaderView) listc.getChildAt(listc.getChildCount() - 1);

        // a file of another size than the catalog's is no data: it is removed and the download offered
        chooseHandwriting(activity);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertFalse(new File(activity.getFilesDir(), "penreader_de.dat").exists());
        // Declining the download leaves the pane closed.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(pen.isShown());

        // At 2048 bytes the file matches the catalog's size, so nothing is offered and the pane
        // opens.
        writeData(2048);
        chooseHandwriting(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pen.isShown());

        // after "k" only "ka" goes on in the dictionary (Katze), whatever the stroke
        EditText box = (EditText) activity.findViewById(R.id.input);
        View pane = pen.getChildAt(0);
        stroke(pane, 150, 150, 80, 80);
        Start.settle();
        // The first stroke gave "k", and this one becomes "a" whatever its shape, because only
        // "ka" goes on in the dictionary.
        stroke(pane, 150, 150, 250, 150);
        Start.settle();
        assertEquals("ka", box.getText().toString());

        // backspace, space, then a stroke: the recogniser goes on from "k ", not from the deleted letter
        ViewGroup buttons = (ViewGroup) pen.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // Button 1 is backspace; idling between down and up runs what the press posts without
        // moving time on, so exactly one letter goes.
        buttons.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        buttons.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Button 0 enters a space.
        buttons.getChildAt(0).performClick();
        stroke(pane, 150, 150, 50, 150);
        Start.settle();
        assertEquals("k h", box.getText().toString());

        // English -> German has no handwriting data here: switching the direction closes the pane
        shadowOf(activity).clickMenuItem(R.id.direction);
        Start.settle();
        assertFalse(pen.isShown());
    }
}
