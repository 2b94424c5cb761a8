/*
 * Translation view for the swipe pager that forwards every controller callback to a delegate
 * controller. After content loads, it rebuilds the fragment's display options from the current
 * item's extras. createSearchOptions returns those options, so the search settings follow the
 * article shown last.
 */
package com.torvibex.dictionary;

import android.app.Activity;

import com.evrivo.core.DictionaryController;
import com.evrivo.core.SearchSettings2;
import com.evrivo.core.WordItem;
import com.evrivo.translation.DictionaryTranslationView;
import com.evrivo.translation.NavigationHistory;
import com.evrivo.translation.TranslationController;

final class SwipeTranslationCallback extends DictionaryTranslationView {

    final TranslationSwipeFragment fragment;
    final TranslationController delegate;

    SwipeTranslationCallback(TranslationSwipeFragment fragment, Activity activity, DictionaryController dc,
                             SwitcherPager switcherPager, SwipeGestureListener gestureListener,
                             TranslationController delegate) {
        super(activity, dc, switcherPager, gestureListener);
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public final void showInfo(int infoCode, String text) {
        delegate.showInfo(infoCode, text);
    }

    @Override
    public final void showWord(WordItem item) {
        delegate.showWord(item);
    }

    @Override
    public final void showEntry(WordItem item, String keyword, String data) {
        delegate.showEntry(item, keyword, data);
    }

    @Override
    public final void loadContent(String html, NavigationHistory navLog) {
        delegate.loadContent(html, navLog);
        // The current item is read from the fragment's translationController, not from the
        // delegate.
        WordItem currentItem = fragment.translationController.getCurrentItem();
        fragment.displayOptions = new SearchSettings2(currentItem.getExtras());
        // When the item's search was exact-only, exact-only, anagram and similar matching are all
        // switched off in the new options. Settings for the next search then carry none of the
        // three flags.
        if (currentItem.getExtras().getExactOnly()) {
            fragment.displayOptions.setExactOnly(false);
            fragment.displayOptions.setAnagramAllowed(false);
            fragment.displayOptions.setSimilarAllowed(false);
        }
    }

    @Override
    protected final SearchSettings2 createSearchOptions() {
        return fragment.displayOptions;
    }
}
