package com.belvimex.elt.oldae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part of a start: boots the app from its manifest under Robolectric and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Exit code 0 or 1 lets a shell run the start outside a test runner.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** Starts the launcher activity as a device would: the intent comes from the package manager. */
    public static Activity launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and the next line then fails.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return shown(Robolectric.buildActivity(cls, intent).setup().get());
    }

    /** The activity once its first frame is drawn and what that starts has run. */
    public static Activity shown(Activity activity) throws Exception {
        draw(activity);
        settle();
        return activity;
    }

    /** Renders one frame of the activity's window, as the device's screen would. */
    public static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects zero sizes. Before layout the decor can be 0 by 0, so each side is
        // at least 1.
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Lets the main looper and the app's background work run until nothing is pending. */
    public static void settle() throws Exception {
        // Each of the 50 rounds sleeps 20 ms so background threads can move on, then runs the main
        // looper's tasks due in the next second. A call takes about 1 s of real time and 50 s of
        // looper time. Work that needs longer stays pending.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        }
    }

    /** The texts of every view that is shown, in screen order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown() is false if any ancestor is hidden, so the whole subtree is skipped.
        if (!v.isShown()) return;
        // Empty texts are left out, so blank labels don't shift the indexes callers check.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void run() throws Exception {
        Activity activity = launch();
        System.out.println("== " + activity.getClass().getName() + ": " + activity.getTitle());
        for (String text : visibleTexts(activity)) System.out.println(text);
    }
}
