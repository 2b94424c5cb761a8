/*
 * Follows the image: link of the article at row 7 and builds the WebImage activity from the intent
 * that was started, on a 32x48dp mdpi screen. It then checks the page's viewport scale and fetches
 * the picture over HTTP from the src the page names. find is shared with ArticleRulesTest for
 * pulling links out of HTML.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvimex.elt.oldae.Start;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture link of an article opens WebImage, whose picture HttpImageServer serves on loopback, fitted to a screen smaller than it. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    /**
     * Returns the first capture group of the first match. If nothing matches, group(1) throws
     * IllegalStateException.
     */
    static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        m.find();
        return m.group(1);
    }

    @Test
    public void pictureLinkShowsTheServedPictureFittedToTheScreen() throws Exception {
        TranslationActivity t = Articles.open(Start.launch(), 7);
        WebView web = Articles.web(t);
        Articles.follow(web, find("href=\"(image:[^\"]*)\"", shadowOf(web).getLastLoadDataWithBaseURL().data));
        // At mdpi one dp is one pixel, so the screen is 32 pixels wide; the served picture is 64
        // pixels wide, which gives the 0.5 scale checked below.
        RuntimeEnvironment.setQualifiers("w32dp-h48dp-mdpi");
        // The activity is built by hand from the started intent, since Robolectric does not launch
        // it on its own.
        WebImage image = Robolectric.buildActivity(WebImage.class, shadowOf(t).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf(image.webView).getLastLoadDataWithBaseURL().data.contains("initial-scale=0.5\""));
        String src = find("src=\"([^\"]*)\"", shadowOf(image.webView).getLastLoadDataWithBaseURL().data);
        HttpURLConnection http = (HttpURLConnection) new URL(src).openConnection();
        assertEquals(200, http.getResponseCode());
        // The picture arrives at its full width of 64; the fitting is done only through the
        // viewport scale.
        assertEquals(64, ImageIO.read(http.getInputStream()).getWidth());
    }
}
