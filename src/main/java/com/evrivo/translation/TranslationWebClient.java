/*
 * Connects WebView events to a TranslationController. Only loads whose URL starts with
 * shdd:/translation count. When such a load starts, the controller's current word is recorded in
 * history and the callback's onStart runs; when it finishes, onFinish runs. Blank shdd:/clear
 * loads pass unnoticed. Link clicks go to handleUrl unless the host's translation view is busy.
 */
package com.evrivo.translation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.WordItem;

import java.util.List;

final class TranslationWebClient extends WebViewClient
{
    final TranslationController owner;

    TranslationWebClient(TranslationController translationcontroller)
    {
        super();
        owner = translationcontroller;
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        if(!s.startsWith("shdd:/translation"))
            return;
        if(owner.callback != null)
            owner.callback.onFinish();
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        if(!s.startsWith("shdd:/translation"))
            return;
        if(owner.currentItem != null)
        {
            WordItem worditem;
            List list1;
            // An empty history has no current entry, so any new word is compared against null. A
            // word whose match index the host does not allow is still shown but never recorded.
            if(owner.history.entries.isEmpty())
                worditem = null;
            else
                worditem = (WordItem)owner.history.entries.get(owner.history.index);
            // Record the word in history unless it is already the current entry
            if((worditem == null || !worditem.equals(owner.currentItem)) && owner.host.isAllowedId(owner.currentItem.getMatchIndex()))
            {
                // Recording after a back step drops the forward entries. With [A, B, C] at index 0
                // and a new word D, B and C are removed, leaving [A, D] at index 1.
                if(owner.history.entries.size() > 1 + owner.history.index)
                {
                    list1 = owner.history.entries;
                    int j = 1 + owner.history.index;
                    int k = owner.history.entries.size();
                    list1.subList(j, k).clear();
                }
                owner.history.entries.add(owner.currentItem);
                NavigationHistory2 navigationhistory3 = owner.history;
                int l = owner.history.entries.size() - 1;
                navigationhistory3.index = l;
            }
        }
        if(owner.callback != null)
            owner.callback.onStart();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        boolean flag = true;
        // While the view is busy, true is returned without calling handleUrl, so the click is
        // swallowed and the WebView does not load it either.
        if(owner.host.getTranslationView() == null || !owner.host.getTranslationView().isBusy())
        {
            flag = owner.handleUrl(s);
        }
        return flag;
    }
}
