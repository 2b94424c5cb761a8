/*
 * Sends every link the page tries to follow to IntentLauncher.openUrl; returning true tells the
 * WebView not to load that URL itself.
 */
package com.belvimex.elt.oldae;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.IntentLauncher;

final class AboutWebViewClient extends WebViewClient {
    final AboutFragment fragment;

    AboutWebViewClient(AboutFragment fragment1) {
        super();
        fragment = fragment1;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        IntentLauncher.openUrl(view.getContext(), url);
        return true;
    }
}
