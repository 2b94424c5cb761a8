/*
 * Translation controller for the morphology fragment. It ignores info, word and entry
 * notifications and only loads rendered HTML into the fragment's translation view.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.webkit.WebView;

import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;
import com.evrivo.translation.NavigationHistory;
import com.evrivo.translation.TranslationController;

final class MorphoTranslationCallback extends TranslationController {

    final TranslationMorphoFragment fragment;

    /**
     * The fragment is kept so loadContent can reach its host activity and translation view.
     */
    MorphoTranslationCallback(TranslationMorphoFragment fragment, Activity activity, DictionaryController dc, WebView webView) {
        super(activity, dc, webView);
        this.fragment = fragment;
    }

    @Override
    public final void showInfo(int infoCode, String text) {
        // intentionally empty
    }

    @Override
    public final void showWord(WordItem item) {
        // intentionally empty
    }

    @Override
    public final void showEntry(WordItem item, String keyword, String data) {
        // intentionally empty
    }

    @Override
    public final void loadContent(String html, NavigationHistory navLog) {
        // HTML that arrives after the host activity has begun finishing is dropped instead of
        // loaded.
        if (!fragment.host.isFinishing()) {
            fragment.translation.loadHtml(html);
        }
    }
}
