/*
 * Starts and cancels a background thread that renders card HTML with ContentLoadTask. One instance
 * is kept; recreate replaces it, after first cancelling and interrupting a live thread of the old
 * one. Each load uses either the full width or, in reduced mode, 75% of it. Results come back
 * through the Handler.
 */
package com.belvimex.elt.oldae.flashcard;

import android.os.Handler;

import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.quiz.HtmlState;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Load html cards information in background
 */
public final class FlashCardLoader
{
    /**
     * Bound to the Looper of the thread that builds the loader, so updaters posted by the load
     * thread run on that thread.
     */
    final Handler handler = new Handler();
    private final int fullWidth;
    private final int reducedWidth;
    Dictionary dictionary;
    boolean cancelled;

    private Thread loadThread;
    private static FlashCardLoader instance = null;

    private FlashCardLoader()
    {
        fullWidth = DictionaryProfile.getInstance().getBaseWidth();
        // For example, a base width of 400 gives a reduced width of 300.
        reducedWidth = (int) (fullWidth * 0.75F);
    }

    public static FlashCardLoader recreate()
    {
        if (instance != null && instance.loadThread != null && instance.loadThread.isAlive())
        {
            instance.cancel();
            instance.loadThread.interrupt();
        }

        instance = new FlashCardLoader();
        return instance;
    }

    /**
     * Returns false and starts nothing while an earlier load thread is alive, or when there is no
     * current dictionary. Only cards that are not in COMPLETE state are passed on.
     */
    private boolean startLoading(List<Card> cards, int loadMode, int width)
    {
        if ((loadThread == null || !loadThread.isAlive()))
        {
            // The result is discarded; the call can rebuild the provider before the current
            // dictionary is read.
            FlashCardProvider.getInstance();
            dictionary = FlashCardProvider.currentDictionary();
            if (dictionary != null)
            {
                List<Card> toLoad = new ArrayList<>();
                cancelled = false;
                for (Card card : cards)
                {
                    HtmlState state = card.getHtmlState();
                    if (HtmlState.COMPLETE != state)
                    {
                        toLoad.add(card);
                    }
                }
                loadThread = new Thread(new ContentLoadTask(this, (ArrayList<Card>) toLoad, loadMode, width));
                loadThread.setPriority(Thread.MIN_PRIORITY);
                loadThread.start();
                return true;
            }
        }
        return false;
    }

    public boolean loadReducedAsync(List<Card> cards)
    {
        return startLoading(cards, LoadMode.REDUCED, reducedWidth);
    }

    public void cancel()
    {
        cancelled = true;
    }

    public boolean loadFullAsync(List<Card> cards)
    {
        return startLoading(cards, LoadMode.FULL, fullWidth);
    }

}
