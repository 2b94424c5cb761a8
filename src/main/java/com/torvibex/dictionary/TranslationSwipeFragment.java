/*
 * Shows a word's translation on one of two pages held in a view switcher and lets the user swipe
 * to the previous or next word. onCreateView builds the SwitcherPager, advances it once so a
 * current page exists, then points the inherited webView, loading, popup and demo fields at that
 * page's views. createTranslator wraps the parent's controller in a SwipeTranslationCallback that
 * shares the same pager, and createTabletToolbar hands back the current page's host instead of
 * building a new toolbar. onSwipe picks the neighbouring word, prepares the demo views on the page
 * about to appear, starts the animation and then loads the word through applyArguments.
 */
package com.torvibex.dictionary;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.model.ArticleRef;
import com.evrivo.core.Dictionary;
import com.evrivo.core.SearchSettings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.AppUtils;
import com.evrivo.core.adapter.FavoritesAdapter;
import com.evrivo.translation.TranslationController;
import com.evrivo.translation.NavigationRequest;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

import java.util.LinkedList;
import java.util.List;

public class TranslationSwipeFragment extends TranslationFragment
{
    /**
     * One settings object attached by findWordForPath to every word it returns, so all those words
     * share this same instance.
     */
    public SearchSettings2 displayOptions;
    /**
     * Created in onCreateView; onSwipe, createTabletToolbar and createTranslator dereference it,
     * so they need onCreateView to have run first.
     */
    SwitcherPager swipeController;
    private View demoDivider;

    public TranslationSwipeFragment()
    {
        displayOptions = new SearchSettings2();
    }

    /**
     * Gives access to the parent's toolbar construction, since createTabletToolbar below is
     * overridden to return the current page's host instead.
     */
    TabletToolbarHolder createDefaultTabletToolbar(View root, WebView webView)
    {
        return super.createTabletToolbar(root, webView);
    }

    // Opens the previous or next word of the current list on the other page of the switcher.
    void onSwipe(boolean forward, float velocity)
    {
        // A swipe that arrives while the pager is still animating is dropped, so two page changes
        // never overlap.
        if (!swipeController.isAnimating())
        {
            WordItem current = translationController.getCurrentItem();
            if (!current.isVisible() && current.getExtras().getSimilarAllowed())
            {
                WordItem target = null;
                // In exact-only mode the neighbours come from the item list stored in the current
                // word's extras, loaded as favorites with folders stripped; findNeighbors can
                // return null here, which leaves target null.
                if (current.getExtras().getExactOnly())
                {
                    List results = current.getExtras().getItems();
                    Pair neighbours = FavoritesAdapter.findNeighbors(FavoritesAdapter.withoutFolders(
                            FavoritesAdapter.loadFavorites(dictionaryManager.getCurrentDictionary(), favorites, results)), current);
                    // Pair.first is the previous word and Pair.second the next, so forward takes
                    // second.
                    if (neighbours != null)
                    {
                        if (forward)
                        {
                            target = (WordItem) neighbours.second;
                        }
                        else
                        {
                            target = (WordItem) neighbours.first;
                        }
                    }
                }
                else
                {
                    // Outside exact-only mode the neighbours come from the current dictionary, and
                    // the pair is used without a null check.
                    Pair neighbours = dictionaryManager.getCurrentDictionary().getNeighbours(current);
                    if (forward)
                    {
                        target = (WordItem) neighbours.second;
                    }
                    else
                    {
                        target = (WordItem) neighbours.first;
                    }
                }
                // A null target, for example at either end of the list, leaves the page unchanged
                // and starts no animation.
                if (target != null)
                {
                    // The next page is set up before the swipe starts, so it slides in with the
                    // demo block and divider already shown or hidden; a true result from
                    // lookupFlashcard shows them.
                    boolean restricted = FlashcardLookup.lookupFlashcard(ArticleRef.fromWordItem(target),
                            dictionaryManager.getCurrentDictionary());
                    WebViewContainer nextPage = swipeController.getNextPage();
                    if (restricted)
                    {
                        if (!isTranslationActivity)
                        {
                            // Outside the translation activity the next page's host view is
                            // hidden: GONE when the demo block shows, INVISIBLE otherwise.
                            nextPage.host.view.setVisibility(View.GONE);
                        }
                        nextPage.switcher.findViewById(R.id.demo_divider).setVisibility(View.VISIBLE);
                        nextPage.switcher.findViewById(R.id.demo).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if (!isTranslationActivity)
                        {
                            nextPage.host.view.setVisibility(View.INVISIBLE);
                        }
                        nextPage.switcher.findViewById(R.id.demo_divider).setVisibility(View.GONE);
                        nextPage.switcher.findViewById(R.id.demo).setVisibility(View.GONE);
                    }
                    swipeController.swipe(forward, velocity);
                    // The target gets a copy of the current word's extras, so the next swipe from
                    // it uses the same exact-only and similar-allowed mode.
                    target.setExtras(new SearchSettings2(current.getExtras()));
                    applyArguments(AppUtils.createItemBundle(target));
                }
            }
        }
    }

    /**
     * Binds the inherited view fields to the views inside one switcher page; onCreateView passes
     * it the current page.
     */
    void findViews(SwitcherLayout parent)
    {
        loadingView = parent.findViewById(R.id.loading);
        popupView = parent.findViewById(R.id.popup);
        demoView = parent.findViewById(R.id.demo);
        demoDivider = parent.findViewById(R.id.demo_divider);
    }

    @Override
    protected final TabletToolbarHolder createTabletToolbar(View root, WebView webView)
    { return swipeController.getCurrentPage().host; }

    @Override
    protected final WordItem findWordForPath(final NavigationRequest path, Dictionary dict, LinkedList stack)
    {
        // The word found by the parent gets displayOptions as its extras, which onSwipe later
        // reads through getExtras.
        WordItem wordItem = super.findWordForPath(path, dict, stack);
        wordItem.setExtras(displayOptions);
        return wordItem;
    }

    @Override
    protected final void setDemoVisibility(int visibility)
    {
        super.setDemoVisibility(visibility);
        // Keeps the divider's visibility the same as the demo view's.
        demoDivider.setVisibility(visibility);
    }

    @Override
    protected final TranslationController createTranslator()
    {
        TranslationController delegate = super.createTranslator();
        // The parent's controller is passed in as the delegate, and the callback gets the same
        // pager plus its own gesture listener.
        return new SwipeTranslationCallback(this, actionBarActivity, dictionaryManager, swipeController, new SwipeGestureListener(this), delegate);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.translation_swipe_view, viewgroup, false);
        ViewSwitcher viewswitcher = (ViewSwitcher)view.findViewById(R.id.switcher);
        // The pager is built from a gesture listener and a page factory; advance is called once so
        // getCurrentPage returns a page before its webView and views are read.
        swipeController = new SwitcherPager(viewswitcher, layoutinflater, new SwipeGestureListener(this), new SwipeViewFactory(this, (byte) 0));
        swipeController.advance();
        swipeController.addListener(new SwipeFragmentListener(this));
        webView = swipeController.getCurrentPage().webView;
        findViews(swipeController.getCurrentPage().switcher);
        // 8 is View.GONE, so the demo view and divider start hidden.
        setDemoVisibility(8);
        return view;
    }

}
