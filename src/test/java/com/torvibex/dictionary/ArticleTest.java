/*
 * Opens row 7 of the word list and checks the article's HTML for house in style S2. It also checks
 * the tag-stripped text for the headword with its transcription and the translations, and that the
 * WebView is shown inside a parent of non-zero height.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.belvimex.elt.oldae.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A word picked in the list opens TranslationActivity, whose WebView shows the article built from the engine's tokens. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void pickedWordShowsItsArticle() throws Exception {
        WebView web = Articles.web(Articles.open(Start.launch(), 7));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<span class=\"S2\">house</span>"));
        assertTrue(Articles.text(web).contains("das Haus haʊs n"));
        assertTrue(Articles.text(web).contains("house; home"));
        // The parent's height shows that layout gave the article room, not just that the view is
        // attached.
        View frame = (View) web.getParent();
        assertTrue(web.isShown() && frame.getHeight() > 0);
    }
}
