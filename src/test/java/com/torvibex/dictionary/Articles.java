package com.torvibex.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

/** Test helper: opens articles from the word list and reads what their WebView was given. */
final class Articles {

    /** Taps a row of the word list and starts the screen it asks for, as the system would. */
    static Activity tap(Activity words, ListView list, int position) throws Exception {
        // getChildAt counts only the rows on screen, so the position is offset by the first
        // visible one. The row must therefore be on screen.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        Start.settle();
        return Steps.next(words);
    }

    static TranslationActivity open(Activity words, int position) throws Exception {
        TranslationActivity t = (TranslationActivity) tap(words, (ListView) words.findViewById(R.id.list), position);
        // Waits for the first page's load report, so callers can read the article at once.
        loaded(web(t));
        return t;
    }

    static WebView web(TranslationActivity t) {
        return ((TranslationSwipeFragment) t.translationFragment).swipeController.getCurrentPage().webView;
    }

    /** The WebView's report that the page it was given has loaded. */
    static void loaded(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadDataWithBaseURL().baseUrl;
        // Started, then finished, in that order, as a real WebView reports a load.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Start.settle();
    }

    /** The text of the page last given to the WebView. */
    static String text(WebView web) {
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The text starts at <BODY so the head's script is left out. Without a <BODY, indexOf
        // gives -1 and max keeps the whole page. Only tags are removed; entities stay.
        return html.substring(Math.max(0, html.indexOf("<BODY"))).replaceAll("<[^>]*>", "");
    }

    /** The WebView follows a link of its page. */
    static void follow(WebView web, String url) throws Exception {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Start.settle();
    }
}
