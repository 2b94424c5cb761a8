/*
 * Renders card html into bitmaps one at a time in a single WebView and caches each image per card.
 * queueRender adds work to a FIFO queue and starts it only when the renderer is idle.
 * onPageFinished draws the loaded page into a bitmap, stores it, pushes it to the view currently
 * showing that card, and loads the next queued item.
 */
package com.belvimex.elt.oldae.flashcard.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvimex.elt.oldae.flashcard.quiz.Card;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Renders the html of cards, one after the other, in a hidden web view into images for the card grid.
 */
public final class CardImageRenderer extends WebViewClient {
    private final WebView webView;
    private final LinkedList<Pair<String, Card>> queue = new LinkedList<Pair<String, Card>>();
    private final HashMap<Card, Bitmap> images = new HashMap<Card, Bitmap>();
    private final HashMap<Card, FlashCardView> views = new HashMap<Card, FlashCardView>();
    /**
     * The card whose page is loading, or null when idle. queueRender uses it to decide whether to
     * start loading.
     */
    private Card rendering;

    public CardImageRenderer(WebView webView) {
        this.webView = webView;
        webView.setWebViewClient(this);
    }

    /** Renders the card's html; the view (if given) shows the image when it is ready. */
    public final void queueRender(String html, Card card, FlashCardView view) {
        if (view != null) {
            views.put(card, view);
        }
        queue.add(new Pair<String, Card>(html, card));
        // When a render is already running, onPageFinished will pick up the new entry later.
        if (rendering == null) {
            renderNext();
        }
    }

    final Bitmap getImage(Card card) {
        return images.get(card);
    }

    final void register(Card card, FlashCardView view) {
        views.put(card, view);
    }

    private void renderNext() {
        Pair<String, Card> next = queue.poll();
        // An empty queue sets rendering to null, which marks the renderer idle.
        rendering = next == null ? null : next.second;
        if (next != null) {
            // Relative paths in the html resolve against the app's assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", next.first, "text/html", "utf-8", null);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (rendering == null) {
            // Pages finishing while idle are ignored.
            return;
        }
        // At least 1×1, because createBitmap throws on a zero width or height when the view is not
        // laid out yet.
        Bitmap image = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(image));
        images.put(rendering, image);
        FlashCardView cardView = views.get(rendering);
        // Views are recycled: the image is shown only if the view is still bound to this card.
        if (cardView != null && cardView.card == rendering) {
            cardView.showImage(image);
        }
        renderNext();
    }
}
