/*
 * Opens the PenReader settings screen and works its dialogs one after another, asserting what each
 * saves into the default shared preferences. The dialogs cover a pane mode that disables two
 * related entries, a delay and a pen width each moved one step by the arrow key, and a colour
 * picked by touching the wheel. The test ends by checking that the word list's handwriting pane
 * took the new width and that entry 9 leads to the copybook. Helpers open an entry's dialog, step
 * its seek bar and press a button, each settling the main looper so saved values are visible to
 * the next assertion.
 */
package com.application.PenReaderInApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The PenReader settings screen opens with the app's resources and its dialogs save their values. */
@RunWith(RobolectricTestRunner.class)
public class PenReaderSettingsTest {

    /**
     * Depth-first search for the first view that is an instance of type, subclasses included, or
     * null.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks the entry at position with a freshly built row view and lets Start.settle run what
     * the click posted. It then returns the newest dialog, which the caller takes to be the one
     * that entry opened.
     */
    static AlertDialog open(ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Start.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * One DPAD_RIGHT key press moves the seek bar one step; the returned first child of the bar's
     * parent is the label the assertions read the value from.
     */
    static View slideRight(AlertDialog dialog) {
        View bar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        return ((ViewGroup) bar.getParent()).getChildAt(0);
    }

    /**
     * Idles the main looper after the click so the dialog's saving and closing are done before the
     * preferences are read.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsDialogsSaveTheirValues() throws Exception {
        Activity words = Start.launch();
        PenReaderSettings settings = Robolectric.buildActivity(PenReaderSettings.class).setup().get();
        assertEquals("Handwriting settings", ((TextView) settings.findViewById(android.R.id.title)).getText().toString());
        ListView list = settings.getListView();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);

        AlertDialog mode = open(list, 1);
        mode.getListView().performItemClick(null, 1, 1);
        Start.settle();
        // Position 1 in the mode list is stored as the string "3", so list position and stored
        // value differ.
        assertEquals("3", prefs.getString("pane_content_preference", null));
        // letters as written: no word accumulator, no letter spacing
        assertFalse(((Preference) list.getAdapter().getItem(2)).isEnabled());
        assertFalse(((Preference) list.getAdapter().getItem(3)).isEnabled());

        AlertDialog delay = open(list, 4);
        // One step right shows 0.45s on the label and stores 15, so the label and the stored
        // integer are on different scales.
        assertEquals("0.45s", ((TextView) slideRight(delay)).getText().toString());
        press(delay, AlertDialog.BUTTON_POSITIVE);
        assertEquals(15, prefs.getInt("seek_bar_timeout", 0));

        AlertDialog width = open(list, 6);
        slideRight(width);
        // Cancelling after a step writes nothing, so the key stays absent; the same step followed
        // by confirming stores 12.
        press(width, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.contains("seek_bar_pen_width"));
        width = open(list, 6);
        slideRight(width);
        press(width, AlertDialog.BUTTON_POSITIVE);
        assertEquals(12, prefs.getInt("seek_bar_pen_width", 0));

        AlertDialog color = open(list, 7);
        View wheel = find(color.getWindow().getDecorView(), ColorWheelView.class);
        long t = SystemClock.uptimeMillis();
        float density = settings.getResources().getDisplayMetrics().density;
        // The touch at (178, 100) dp on the wheel is the point that selects Color.RED; multiplying
        // by density turns dp into the pixels MotionEvent takes.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 178 * density, 100 * density, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 178 * density, 100 * density, 0));
        press(color, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.RED, prefs.getInt("pen_color_picker", 0));

        // the handwriting pane of the word list takes the new pen width
        ViewGroup listc = (ViewGroup) words.findViewById(R.id.listc);
        // The handwriting pane is the first child of the last child of listc.
        View pane = ((ViewGroup) listc.getChildAt(listc.getChildCount() - 1)).getChildAt(0);
        // penWidth is declared on the pane's superclass, so getDeclaredField is called on that
        // class; it reads 13 while the preference holds 12, so the pane does not use the stored
        // number unchanged.
        Field penWidth = pane.getClass().getSuperclass().getDeclaredField("penWidth");
        penWidth.setAccessible(true);
        assertEquals(13, penWidth.getInt(pane));
        // This is the entry that PRCopyBookLangTest clicks to reach the copybook.
        assertTrue(((Preference) list.getAdapter().getItem(9)).getIntent().getComponent().getClassName().endsWith("PRCopyBookLang"));
    }
}
