/*
 * Opens Help from the drawer of the launched app and checks that the WebView loaded the bundled
 * help page. It then reads that asset to confirm the page has a Help heading.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help in the drawer opens the catalog's help page, which the app ships. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpOpens() throws Exception {
        Activity help = Screens.drawer(Start.launch(), "Help").get();
        assertTrue(help instanceof HelpActivity);
        String url = shadowOf((WebView) help.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals("file:///android_asset/help/help.html", url);
        // Stripping the asset URL prefix leaves help/help.html, the relative path that
        // AssetManager.open expects.
        InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h2>Help</h2>"));
    }
}
