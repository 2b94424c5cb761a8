/*
 * Walks one opened article through its toolbar and bridge features. The hide-blocks button
 * alternates between two JavaScript calls. The search bar hands its query to the WebView's
 * find-in-page and shows the counter that is reported back. JsBridge.translate opens another
 * entry, which the history bar steps back from and forward to, and showPopup makes the popup view
 * visible. FindingWebView replaces Robolectric's WebView shadow so that the find query can be read
 * from a static field.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.evrivo.translation.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** In an article a tapped word opens its entry (dict: link), back/forward return, a popup opens, hidden blocks toggle, find in page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleNavigationTest.FindingWebView.class)
public class ArticleNavigationTest {

    /** Robolectric's WebView with the query of find-in-page kept. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Static so the test can read it without looking up the shadow instance; the value stays
         * set for any later test in the same JVM.
         */
        static String found;

        @Implementation
        protected void findAllAsync(String find) {
            found = find;
        }
    }

    @Test
    public void linksHistoryPopupBlocksAndFind() throws Exception {
        // Row 7 of the word list is das Haus, as the back step further down confirms.
        TranslationActivity t = Articles.open(Start.launch(), 7);
        TranslationFragment f = t.translationFragment;
        WebView web = Articles.web(t);
        // The HTML given to the WebView embeds the block-hiding script that the toolbar button
        // calls.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("function HideBlocks()"));
        f.bottomToolbar.hideBlockButton.performClick();
        Start.settle();
        assertEquals("javascript:HideBlocks()", shadowOf(web).getLastLoadedUrl());
        f.bottomToolbar.hideBlockButton.performClick();
        // A second click sends ShowBlocks, so the button toggles between the two calls.
        assertEquals("javascript:ShowBlocks()", shadowOf(web).getLastLoadedUrl());

        SearchBar find = f.topToolbar.searchBar;
        find.searchButton.performClick();
        find.input.setText("Haus");
        find.input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Haus", FindingWebView.found);
        ((WebSearchBar) find).onFindResultReceived(0, 2, true);
        assertEquals("1/2", find.counter.getText().toString());
        find.closeButton.performClick();

        JsBridge js = (JsBridge) shadowOf(web).getJavascriptInterface("Android");
        // Looks up house in style S2, which replaces the page. loaded then reports the new page as
        // finished before its text is read.
        js.translate("house", "S2");
        Start.settle();
        Articles.loaded(web);
        assertTrue(Articles.text(web).trim().startsWith("house"));
        f.bottomToolbar.historyBar.backButton.performClick();
        Start.settle();
        Articles.loaded(web);
        assertTrue(Articles.text(web).trim().startsWith("das Haus"));
        f.bottomToolbar.historyBar.forwardButton.performClick();
        Start.settle();
        assertTrue(Articles.text(web).trim().startsWith("house"));

        // showPopup with arguments 0 and 1 makes the popup view visible, and the popup's own
        // WebView holds das Auto.
        js.showPopup(0, 1);
        Start.settle();
        assertEquals(View.VISIBLE, f.popupView.getVisibility());
        assertTrue(Articles.text((WebView) f.popupView.findViewById(R.id.web)).contains("das Auto"));
    }
}
