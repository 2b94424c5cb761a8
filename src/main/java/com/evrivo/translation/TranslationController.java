/*
 * Drives a WebView that shows translation HTML and reacts to what the page does. setupWebView
 * installs a JsBridge and a TranslationWebClient, and link clicks come back through that client
 * into handleUrl. handleUrl dispatches on the URI scheme to the DictionaryController, to
 * activities or to the pager swipe. Viewed words are kept in a NavigationHistory2 that the client
 * appends to when a shdd:/translation page starts; goBack and goForward move its index and ask the
 * host to prepare that word again. Subclasses supply how info, words and entries are shown and how
 * content is loaded.
 */
package com.evrivo.translation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvibex.dictionary.WebImage;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.IntentLauncher;
import com.evrivo.core.SearchSettings2;
import com.evrivo.core.WordItem;

import java.net.URLDecoder;
import java.util.List;

public abstract class TranslationController
{
    /**
     * May be null. The web client calls its onStart and onFinish, and navigation or a successful
     * lookup calls its onCancel.
     */
    ContentListener callback;
    DictionaryController host;
    NavigationHistory2 history;
    /**
     * Protected so that subclasses can swap it when another page becomes active; every method here
     * acts on the current value.
     */
    protected WebView webView;
    /**
     * Only stored and returned here; back and forward use history instead.
     */
    private NavigationHistory navigator;
    /**
     * The word the page is showing. It is set through setWord, recorded into history when the page
     * starts, and compared in handleUrl to skip repeated lookups.
     */
    WordItem currentItem;
    /**
     * Volatile so that a write by setBusy is seen by later isBusy reads on any thread. While the
     * host's translation view reports busy, its web client swallows links.
     */
    private volatile boolean busy;
    public final Activity activity;
    /**
     * Set to false in this constructor and never changed.
     */
    public final boolean interactive;

    public TranslationController(Activity activity1, DictionaryController dictionarycontroller, WebView webview)
    {
        activity = activity1;
        host = dictionarycontroller;
        webView = webview;
        interactive = false;
        history = new NavigationHistory2();
    }

    public static void clearPage(WebView webview)
    {
        // The "shdd:/clear" base lets TranslationWebClient ignore this load, so blanking a page
        // neither records history nor fires the callback.
        webview.stopLoading();
        webview.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);
    }

    public static void loadTranslation(WebView webview, String s)
    {
        // Only the WebView's own history is cleared; the word history lives in NavigationHistory2.
        // The "shdd:/translation" base is what makes the web client record the current word and
        // fire onStart and onFinish.
        webview.clearHistory();
        webview.loadDataWithBaseURL("shdd:/translation", s, "text/html", null, null);
    }

    /**
     * A null item means there was no entry to move to, and nothing happens. Otherwise the running
     * load is stopped, the popup and the callback are dismissed, and the host is asked to prepare
     * the word. Because the method is synchronized, two navigations on this controller run one
     * after another.
     */
    private synchronized void navigateTo(WordItem worditem)
    {
        if(worditem != null)
        {
            if(webView != null)
                webView.stopLoading();
            dismissPopup();
            hideCallback();
            host.prepareWordItem(worditem);
        }
    }

    private void dismissPopup()
    {
        // Closes the popup translator only when the host currently has one.
        if(host.getTranslator() != null)
            host.getTranslator().finish();
    }

    private void hideCallback()
    {
        if(callback != null)
            callback.onCancel();
    }

    public abstract void showInfo(int i, String s);

    public abstract void showWord(WordItem worditem);

    public abstract void showEntry(WordItem worditem, String s, String s1);

    public final void setNavigator(NavigationHistory navigationhistory)
    {
        navigator = navigationhistory;
    }

    public final void setCallback(ContentListener contentlistener)
    {
        callback = contentlistener;
    }

    public final void loadHtml(String s)
    {
        loadTranslation(webView, s);
    }

    public abstract void loadContent(String s, NavigationHistory navigationhistory);

    protected void animateSwitch(boolean flag)
    {
    }

    protected SearchSettings2 createSearchOptions()
    {
        return new SearchSettings2();
    }

    public final void setWord(WordItem worditem)
    {
        currentItem = worditem;
    }

    public final void setBusy(boolean flag)
    {
        busy = flag;
    }

    // Handles the custom link schemes used inside translation pages
    public final boolean handleUrl(String s)
    {
        // Returns true for the schemes dict, sound, extsnd, link, info, image, table, mailto and
        // http, which tells the WebView the URL was handled. Any other scheme returns false, so
        // the WebView loads it itself.
        boolean flag = false;
        boolean flag1 = true;
        Uri uri = Uri.parse(s);
        String s1 = uri.getScheme();
        // Every scheme except table closes the popup translator first.
        if(!s1.equals("table"))
            dismissPopup();
        List list = uri.getPathSegments();
        int j = 0;
        int k;
        // The first path segment is the index several schemes use; if it is missing or not a
        // number, it falls back to 0. For example, "dict:/2?lang=7#house" gives k = 2, lang "7"
        // and the headword "house".
        try
        {
            k = Integer.parseInt((String)list.get(0));
        }
        catch(Exception exception)
        {
            k = j;
        }
        if(s1.equals("dict"))
        {
            String s4 = uri.getQueryParameter("lang");
            // The word is selected in the main dictionary before the empty-fragment check, so a
            // link with no headword still moves the selection.
            host.getMainDictionary().selectWord(k);
            String s5 = URLDecoder.decode(uri.getFragment());
            if(TextUtils.isEmpty(s5))
                return flag1;
            // Skip when the same word in the same language is already shown
            if(s5.trim().equals(currentItem.getHeadword().trim()))
            {
                int i3 = currentItem.getPayload().getFirst().id;
                // Reached only when the trimmed headwords match. The lang value is compared with
                // the id of the current item's first payload entry, so lang=7 against id 7 returns
                // at once without a new lookup.
                if(Integer.parseInt(s4) == i3)
                {
                    return flag1;
                }
            }
            SearchSettings2 searchsettings = createSearchOptions();
            // The callback is cancelled only when translateWord returns true.
            if(host.translateWord(s5, s4, searchsettings))
                hideCallback();
            flag1 = true;
        } else
        if(s1.equals("sound"))
        {
            String s6 = uri.getQueryParameter("id");
            // k is the word index and the id query parameter is the sound id passed to seekWord.
            host.seekWord(k, Integer.valueOf(s6).intValue());
            flag1 = true;
        } else
        if(s1.equals("extsnd"))
        {
            int l2 = Integer.valueOf(uri.getQueryParameter("extDixtId"));
            String s3 = URLDecoder.decode(uri.getFragment());
            // The extDixtId parameter and the decoded fragment are handed to showTranslation.
            host.showTranslation(l2, s3);
            flag1 = true;
        } else
        if(s1.equals("link"))
        {
            String s2 = uri.getFragment();
            // Three forms are handled. A swipe parameter animates forward only when it equals
            // "forward", and backward for any other value. self=true jumps to an anchor in the
            // current page. Otherwise the link opens another entry through the word item listener.
            if(uri.getQueryParameter("swipe") != null)
            {
                boolean flag3 = "forward".equals(uri.getQueryParameter("swipe"));
                animateSwitch(flag3);
            } else
            if(Boolean.parseBoolean(uri.getQueryParameter("self")))
            {
                // Loading the bare anchor first makes the second load change the fragment, even
                // when it equals the current one.
                webView.loadUrl("shdd:/translation#");
                webView.loadUrl((new StringBuilder("shdd:/translation#")).append(s2).toString());
            } else
            {
                String s7 = null;
                if(!TextUtils.isEmpty(s2))
                    s7 = URLDecoder.decode(s2);
                int i2 = Integer.parseInt(uri.getQueryParameter("id"));
                // k and id must both be non-negative and a listener must exist; otherwise the link
                // is consumed silently.
                if(k < 0 || i2 < 0 || host.getWordItemListener() == null)
                    return flag1;
                try
                {
                    // The type parameter indexes NavigationMode.values(). An out-of-range or
                    // non-numeric type is caught and printed instead of propagating.
                    host.getWordItemListener().onTranslationReady(new NavigationRequest(NavigationMode.values()[Integer.parseInt(uri.getQueryParameter("type"))], k, i2, s7));
                }
                catch(Exception exception1)
                {
                    (new Exception((new StringBuilder("Can't open link: ")).append(uri).toString(), exception1)).printStackTrace();
                }
            }
            flag1 = true;
        } else
        {
            if(s1.equals("info"))
            {
                host.seekWordInList(k, uri.getFragment());
                flag1 = true;
            } else
            if(s1.equals("image"))
            {
                Intent intent2 = new Intent(activity, WebImage.class);
                intent2.putExtra("tag", "img");
                // The scheme is swapped to http while the authority and the encoded path are kept,
                // and WebImage shows the result under tag img.
                android.net.Uri.Builder builder1 = (new android.net.Uri.Builder()).scheme("http").encodedAuthority(uri.getAuthority());
                String s8 = uri.getPath();
                intent2.putExtra("url", builder1.encodedPath(s8).build().toString());
                activity.startActivity(intent2);
                flag1 = true;
            } else
            if(s1.equals("table"))
            {
                Intent intent1 = new Intent(activity, WebImage.class);
                intent1.putExtra("tag", "table");
                // The path without its leading slash is passed as the url extra, with tag table.
                intent1.putExtra("url", uri.getPath().substring(1));
                activity.startActivity(intent1);
                flag1 = true;
            } else
            if(s1.equals("mailto"))
            {
                // The full mailto URL goes to the profile's send intent. That intent is started
                // only if some app resolves it, so a device without a mail app does nothing.
                Intent intent = DictionaryProfile.getInstance().buildSendIntent(activity, s);
                if(intent.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivity(intent);
                flag1 = true;
            } else
            if(s1.equals("http"))
            {
                // The whole URL string is decoded and opened outside the page through
                // IntentLauncher.
                IntentLauncher.openUrl(activity, URLDecoder.decode(s));
                flag1 = true;
            } else
            {
                flag1 = flag;
            }
        }
        return flag1;
    }

    public final void reloadPage()
    {
        // Reloading here means blanking: the view is reset to the empty clear page.
        clearPage(webView);
    }

    public final void setupWebView()
    {
        // JavaScript must stay enabled for the Android bridge and for showBlocks and hideBlocks.
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setCacheMode(0);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each call creates a fresh bridge bound to this controller. Page scripts reach it as
        // Android once the next page loads.
        webView.addJavascriptInterface(new JsBridge(this, activity), "Android");
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(true);
        // Installing the client is what routes link clicks to handleUrl and page events to the
        // history and the callback.
        setupClient();
    }

    public final void setupClient()
    {
        webView.setWebViewClient(new TranslationWebClient(this));
    }

    public final boolean canGoBack()
    {
        return history.canGoBack();
    }

    public final boolean canGoForward()
    {
        return history.canGoForward();
    }

    public final void goBack()
    {
        WordItem worditem;
        // The index moves before navigateTo runs. So once currentItem is that word again,
        // onPageStarted finds it at the index and keeps the entries after it.
        if(history.canGoBack())
        {
            NavigationHistory2 navigationhistory2 = history;
            List list1 = history.entries;
            int j = -1 + history.index;
            navigationhistory2.index = j;
            worditem = (WordItem)list1.get(j);
        } else
        {
            // With nothing behind, navigateTo receives null and does nothing.
            worditem = null;
        }
        navigateTo(worditem);
    }

    public final void goForward()
    {
        WordItem worditem;
        if(history.canGoForward())
        {
            NavigationHistory2 navigationhistory2 = history;
            List list1 = history.entries;
            int i = 1 + history.index;
            navigationhistory2.index = i;
            worditem = (WordItem)list1.get(i);
        } else
        {
            worditem = null;
        }
        navigateTo(worditem);
    }

    public final NavigationHistory getNavigator()
    {
        return navigator;
    }

    public final WordItem getCurrentItem()
    {
        return currentItem;
    }

    public final boolean isBusy()
    {
        return busy;
    }

    public final void showBlocks()
    {
        // Calls the page's ShowBlocks script function, so it needs a loaded page that defines that
        // function.
        webView.loadUrl("javascript:ShowBlocks()");
    }

    public final void hideBlocks()
    {
        webView.loadUrl("javascript:HideBlocks()");
    }
}
