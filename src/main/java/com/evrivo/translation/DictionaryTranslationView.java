/*
 * Binds a TranslationController to a paged switcher of WebViews. It starts on the current page's
 * view and listens to the pager. It blanks the next page once a page is ready, and it points the
 * controller at each newly attached page. Swipe links from translation pages become gesture calls
 * on the slider.
 */
package com.evrivo.translation;

import android.app.Activity;

import com.torvibex.dictionary.PageViewListener;
import com.torvibex.dictionary.SwipeGestureListener;
import com.torvibex.dictionary.SwitcherPager;
import com.torvibex.dictionary.WebViewContainer;
import com.evrivo.core.DictionaryController;
import com.evrivo.widget.SwitcherLayout;

public abstract class DictionaryTranslationView extends TranslationController
    implements PageViewListener
{
    private final SwipeGestureListener slider;
    private final SwitcherPager dictionary;

    public DictionaryTranslationView(Activity activity, DictionaryController dictionarycontroller, SwitcherPager switcherpager, SwipeGestureListener swipegesturelistener)
    {
        super(activity, dictionarycontroller, switcherpager.getCurrentPage().getWebView());
        slider = swipegesturelistener;
        dictionary = switcherpager;
        // From here on, onPageReady and onPageAttached decide which WebView this controller uses.
        switcherpager.addListener(this);
    }

    @Override
    public final void onPageReady()
    {
        TranslationController.clearPage(dictionary.getNextPage().getWebView());
    }

    @Override
    public final void onPageAttached(WebViewContainer webviewcontainer)
    {
        // Replacing webView alone is not enough. setupWebView installs the settings, the Android
        // bridge and the web client on the new view; without them its links would not reach
        // handleUrl.
        webView = webviewcontainer.getWebView();
        setupWebView();
    }

    @Override
    protected final void animateSwitch(boolean flag)
    {
        float f;
        // Forward uses the positive SWIPE_OFFSET and backward uses its negative, matching the
        // swipe=forward query that handleUrl reads.
        if(flag)
            f = (float)SwitcherLayout.SWIPE_OFFSET;
        else
            f = -SwitcherLayout.SWIPE_OFFSET;
        slider.onSwipe(flag, f);
    }
}
