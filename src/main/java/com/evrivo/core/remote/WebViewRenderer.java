/*
 * Callback for image translations. It builds a detached WebView at the requested pixel size, loads
 * the session's HTML, pauses the request handler, and registers a PictureReadyListener. That
 * listener's CaptureTask takes the snapshot and resumes the handler.
 */
package com.evrivo.core.remote;

import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class WebViewRenderer implements Runnable {

    final int width;

    final int height;

    final TranslationSession translation;

    final Message message;

    final String mode;

    final TranslationHelper owner;

    WebViewRenderer(TranslationHelper owner, int width, int height,
            TranslationSession translation, Message message, String mode) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.translation = translation;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public final void run() {
        final WebView webView = new WebView(owner.service);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setVerticalFadingEdgeEnabled(true);
        // Converts 20 dip to pixels for the current screen density.
        webView.setFadingEdgeLength((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, owner.service.getApplicationContext().getResources().getDisplayMetrics()));
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollbarOverlay(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);

        // EXACTLY specs followed by layout give the detached view the requested size, such as 480
        // by 800, which CaptureTask later reads for the bitmap size.
        webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        // The HTML is read here, before TranslationHelper resets the session once this run
        // returns.
        webView.loadDataWithBaseURL("file:///", translation.renderHtml(), "text/html", "utf-8",
                null);
        
        // Hold further requests until the picture has been captured.
        owner.service.requestHandler.pause();

        // The listener is registered after loading starts; the first picture it sees triggers the
        // capture.
        webView.setPictureListener(new PictureReadyListener(this, webView));
    }
}
