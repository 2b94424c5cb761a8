/*
 * Collapses a block in the article at row 7, then opens the hide-blocks settings and acts through
 * the hbs bridge object that the settings web view registers. Reporting gram as not shown must
 * make the preview script pass gram and remove gram-labelled markup from the article. Reporting it
 * shown again empties the preview list, and the article again renders the block collapsed. haus
 * and preview each open and destroy their screen, so every read reflects the settings at that
 * moment.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * In the hide-blocks settings the sample entry's blocks are tapped to be shown or hidden (the page's script
 * reports the tap to the "hbs" bridge); the preview and the articles (with blocks collapsed) follow.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHideBlocksTest {
    /**
     * The markup of the first hideable block when it is rendered collapsed. It is matched
     * verbatim, including the double space.
     */
    private static final String HIDDEN = "<span shdd-label='gram' id='hide-body-1' name='hideblock'  style='display:none'>";

    private static String haus(Activity words) throws Exception {
        ActivityController<? extends Activity> article = Screens.row(words, 7);
        String html = shadowOf(Screens.web(article.get().getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        article.pause().stop().destroy();
        return html;
    }

    private static String preview(Activity settings) throws Exception {
        shadowOf(settings).clickMenuItem(R.id.preview);
        ActivityController<? extends Activity> preview = Screens.next(settings);
        // The preview's last loaded URL is the script call that passes the hidden labels, for
        // example hbs.preview('gram;') when gram is hidden.
        String script = shadowOf(Screens.loaded((WebView) preview.get().findViewById(R.id.web))).getLastLoadedUrl();
        preview.pause().stop().destroy();
        return script;
    }

    @Test
    public void hiddenBlockIsHiddenInPreviewAndArticles() throws Exception {
        Activity words = Start.launch();
        ActivityController<? extends Activity> article = Screens.article(words, 7);
        // The collapse persists after the article is destroyed, so the next render of the same row
        // shows the block hidden.
        article.get().findViewById(R.id.hideblock_collapse).performClick();
        article.pause().stop().destroy();
        assertTrue(haus(words).contains(HIDDEN));

        assertTrue(shadowOf(words).getOptionsMenu().findItem(R.id.hide_settings).isVisible());
        shadowOf(words).clickMenuItem(R.id.hide_settings);
        Activity settings = Screens.next(words).get();
        WebView control = (WebView) settings.findViewById(R.id.web);
        assertTrue(shadowOf(control).getLastLoadDataWithBaseURL().data.contains("shdd-label='gram'"));
        // Once the page has loaded, the control script is called with an empty list, because
        // nothing has been hidden from the settings yet.
        assertTrue(shadowOf(Screens.loaded(control)).getLastLoadedUrl().contains("hbs.control('');"));
        HideBlocksBridge page = (HideBlocksBridge) shadowOf(control).getJavascriptInterface("hbs");
        // These calls report what the page's script would send through the bridge, and settle runs
        // the resulting work before the checks.
        page.done();
        page.changed("gram", false);
        Start.settle();
        assertTrue(control.isShown());
        assertTrue(preview(settings).contains("hbs.preview('gram;');"));
        // With gram hidden in the settings, the article drops gram-labelled markup entirely
        // instead of collapsing it.
        assertFalse(haus(words).contains("shdd-label='gram'"));

        page.changed("gram", true);
        Start.settle();
        // Showing gram again empties the preview's label list and brings back the collapsed
        // rendering from the earlier tap.
        assertTrue(preview(settings).contains("hbs.preview('');"));
        assertTrue(haus(words).contains(HIDDEN));
    }
}
