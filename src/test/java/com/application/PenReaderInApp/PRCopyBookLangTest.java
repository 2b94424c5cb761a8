/*
 * Drives the copybook in Robolectric from the settings screen down to a single letter variant. It
 * checks that marking a variant as used rarely survives leaving and rebuilding its screen, and
 * that the copybook's reset option sets the usage back to zero. Three static helpers carry the
 * walk: find searches the view tree by simple class name, next builds whichever activity the
 * previous one started, and usage reads a variant view's usage field reflectively. Each step
 * relies on the one before having started an activity, so the order of clicks matters.
 */
package com.application.PenReaderInApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvimex.elt.oldae.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The copybook: a language, its letters, a letter's variants and their usage, and the reset of all usage. */
@RunWith(RobolectricTestRunner.class)
public class PRCopyBookLangTest {

    /**
     * Depth-first search that returns the first view whose runtime simple class name equals type,
     * or null, checking a view before its children. Because only the simple name is compared, a
     * subclass with another name is not a match.
     */
    static View find(View view, String type) {
        if (view.getClass().getSimpleName().equals(type)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Takes the intent the given activity last started and builds and sets up an activity of the
     * class named in its component, using that same intent, then lets Start.draw act on it. If
     * nothing was started, the intent is null and the call fails.
     */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Start.draw(activity);
        return activity;
    }

    static int usage(View variant) throws Exception {
        // getField looks up only public fields, inherited ones included, so usage must be public
        // on the variant's class or a superclass.
        java.lang.reflect.Field field = variant.getClass().getField("usage");
        field.setAccessible(true);
        return field.getInt(variant);
    }

    @Test
    public void copybookSetsAndResetsTheUsageOfALettersVariants() throws Exception {
        Start.launch();
        PenReaderSettings settings = Robolectric.buildActivity(PenReaderSettings.class).setup().get();
        ListView prefs = settings.getListView();
        // The tenth settings entry opens the copybook; PenReaderSettingsTest checks that this
        // entry's intent names PRCopyBookLang.
        prefs.performItemClick(prefs.getAdapter().getView(9, null, prefs), 9, 9);
        Activity copybook = next(settings);
        ViewGroup options = (ViewGroup) copybook.findViewById(android.R.id.widget_frame);
        // Child 1 of the copybook's widget frame is the Languages option; child 3, clicked later,
        // opens the reset dialog.
        assertEquals("Languages", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();

        Activity languages = next(copybook);
        ListView list = (ListView) find(languages.getWindow().getDecorView(), "ListView");
        // Adapter item 1 prints as a map whose key is German, so the click at position 1 opens
        // German's letters.
        assertEquals("{key=German}", list.getAdapter().getItem(1).toString());
        list.performItemClick(null, 1, 1);

        // the letters of German; typing one in the search field leaves only it
        Activity letters = next(languages);
        ((EditText) find(letters.getWindow().getDecorView(), "LetterSearchField")).setText("ä");
        // Idling the main looper runs whatever the text change posted before the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        TableLayout table = (TableLayout) find(letters.getWindow().getDecorView(), "TableLayout");
        TextView cell = (TextView) find(table, "LetterCell");
        assertEquals("ä", cell.getText().toString());
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, at the same point 20 pixels inside the cell's corner, make
        // a tap that is dispatched through the table rather than clicked on the cell.
        float x = cell.getLeft() + 20, y = cell.getTop() + 20;
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // a variant of ä used rarely, kept when the screen is left
        Activity variants = next(letters);
        View variant = find(variants.getWindow().getDecorView(), "VariantTrajectoryView");
        // A variant that has not been marked yet starts with usage 0.
        assertEquals(0, usage(variant));
        variant.performLongClick();
        AlertDialog often = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the long-click dialog's list is the choice that later reads back as usage 1.
        often.getListView().performItemClick(null, 1, 1);
        // Back is sent so the variant screen is left before a new instance is built from the same
        // intent; the rebuilt screen must read usage 1 from wherever it was saved.
        variants.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity again = Robolectric.buildActivity(PRCopyBookVariant.class, variants.getIntent()).setup().get();
        assertEquals(1, usage(find(again.getWindow().getDecorView(), "VariantTrajectoryView")));

        // The copybook activity from the start is still used here; its option 3 opens the reset
        // dialog, and idling lets the reset finish before the variant screen is rebuilt.
        options.getChildAt(3).performClick();
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again = Robolectric.buildActivity(PRCopyBookVariant.class, variants.getIntent()).setup().get();
        assertEquals(0, usage(find(again.getWindow().getDecorView(), "VariantTrajectoryView")));
    }
}
