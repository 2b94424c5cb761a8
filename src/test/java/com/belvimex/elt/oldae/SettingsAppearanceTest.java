/*
 * Reads the HTML of the article at row 7 before and after the text sizes are changed on the
 * Appearance screen. Setting the list text seek bar to 12 must give a 24-scaled-pixel preview.
 * Setting the article seek bar to 80 must reload the sample with an 18pt font. The next article
 * load must then use 200% instead of the 120% seen at first.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The text size settings change their previews, and the article text size follows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppearanceTest {

    /**
     * Opens the article, takes the last HTML loaded into its shown web view and tears the screen
     * down. Each call therefore renders afresh from the current settings.
     */
    private static String article(Activity words) throws Exception {
        ActivityController<? extends Activity> article = Screens.row(words, 7);
        String html = shadowOf(Screens.web(article.get().getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        article.pause().stop().destroy();
        return html;
    }

    @Test
    public void textSizeChangesPreviewAndArticle() throws Exception {
        Activity words = Start.launch();
        assertTrue(article(words).contains("font-size: 120%;"));

        ActivityController<? extends Activity> settings = Screens.drawer(words, "Appearance");
        Activity screen = settings.get();
        ((SeekBar) screen.findViewById(R.id.listtexts)).setProgress(12);
        // getTextSize returns pixels, and dividing by scaledDensity turns that back into scaled
        // pixels. The result is compared with 24 within 0.01.
        assertEquals(24f, ((TextView) screen.findViewById(R.id.listtextv)).getTextSize() / screen.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        ((SeekBar) screen.findViewById(R.id.articlefonts)).setProgress(80);
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.articlefontw)).getLastLoadDataWithBaseURL().data.contains("font-size:18pt"));
        // The settings screen is torn down before the article is read again, so the new sizes are
        // in effect for that read.
        settings.pause().stop().destroy();

        assertTrue(article(words).contains("font-size: 200%;"));
    }
}
