/*
 * Waits for three events before showing the back of the quiz card: the page finishing loading, the
 * flip animation ending and the back-side html arriving. Each event sets its flag and calls
 * tryShowCard, which acts only once all three are set. The flags are never reset here, so any
 * later event runs tryShowCard again.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.os.Bundle;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.quiz.CardSide;
import com.belvimex.elt.oldae.flashcard.quiz.HtmlListener;

final class QuizPageLoadListener extends WebViewClient implements Animation.AnimationListener, HtmlListener {
    final FCQuizFragment fragment;
    private boolean pageLoaded = false;
    private boolean animationDone = false;
    private boolean backSideReady = false;

    private QuizPageLoadListener(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    QuizPageLoadListener(FCQuizFragment fragment, byte unused) {
        this(fragment);
    }

    /** Показывает обратную сторону карты, когда загружена страница, получен html
     *  обратной стороны и завершена анимация */
    private void tryShowCard() {
        if (pageLoaded && animationDone && backSideReady) {
            fragment.webViewTwo.loadDataWithBaseURL("card://", fragment.currentHtml, "text/html", "utf-8", null);
            // Fades in the panel for the card's state and places the card back on the deck. It
            // then saves the quiz state into a new Bundle that also becomes the provider's stored
            // state.
            fragment.cardController.showStateAnimated(fragment.currentCard.getState(), fragment.longFadeAnim);
            fragment.placeOntoDeckAfterViewing();
            fragment.saveQuizState(FlashCardProvider.getInstance().state = new Bundle()); 
        }
    }

    @Override
    public final void onHtmlLoaded(String html, CardSide side, Card card) {
        // Only back-side html is accepted; any other side throws IllegalStateException.
        if (side != CardSide.BACK) {
            throw new IllegalStateException("This method may listen for Back side html");
        } else {
            fragment.currentHtml = html;
            backSideReady = true;
            tryShowCard();
        }
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        animationDone = true;
        tryShowCard();
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    @Override
    public final void onAnimationStart(Animation animation) {
    }
    @Override
    public final void onPageFinished(WebView view, String url) {
        pageLoaded = true;
        tryShowCard();
    }
}
