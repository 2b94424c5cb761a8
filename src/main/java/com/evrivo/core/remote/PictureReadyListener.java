/*
 * A one-shot WebView picture listener. On the first new picture, it unregisters itself and
 * schedules a CaptureTask 250 ms later on a Handler for the current thread.
 */
package com.evrivo.core.remote;

import android.graphics.Picture;
import android.os.Handler;
import android.webkit.WebView;

final class PictureReadyListener implements WebView.PictureListener {

    final WebViewRenderer owner;
    
    final WebView webView;

    PictureReadyListener(WebViewRenderer owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public final void onNewPicture(WebView view, Picture picture) {
        // Unregistering first stops later repaints from scheduling more captures and replies.
        webView.setPictureListener(null);
        new Handler().postDelayed(new CaptureTask(this), 250);
    }
    
}
