/*
 * Translation controller whose callbacks drive TranslationFragment. Info messages turn selection
 * mode off and go to the options host, and showing a word turns it on and arms a delayed progress
 * bar. Entries open a popup, and loaded HTML is scanned for sound and link ranges before it is
 * displayed.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.webkit.WebView;

import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;
import com.evrivo.translation.NavigationHistory;
import com.evrivo.translation.TranslationController;

final class TranslationCallbacks extends TranslationController
{

	final TranslationFragment fragment;

	TranslationCallbacks (TranslationFragment translationFragment, Activity activity, DictionaryController dictionaryController, WebView webView)
	{
		super(activity, dictionaryController, webView);

		this.fragment = translationFragment;
	}

	@Override
	public final void showInfo (int code, String word)
	{
		TranslationFragment.changeSelectionMode(fragment, false);

		if (fragment.optionsHost != null)
			fragment.optionsHost.onEvent(code, word);
	}

	/**
	 * The tag must be set before ProgressDelayTask is built, because the task captures it then;
	 * after 1111 ms the task shows progress only if the tag is still this item.
	 */
	@Override
	public final void showWord (WordItem item)
	{
		TranslationFragment.changeSelectionMode(fragment, true);

		fragment.loadingView.setTag(item);

		fragment.handler.postDelayed(new ProgressDelayTask(TranslationCallbacks.this), 1111);

		if (fragment.optionsHost != null)
			fragment.optionsHost.showItem(item);
	}

	@Override
	public final void showEntry (WordItem item, String name, String headwords)
	{
		TranslationFragment.displayPopup(fragment, item, name, headwords);
	}

	/**
	 * voiceRange and morphoRange are refreshed whenever the activity is not finishing, even while
	 * idle; the HTML, history and hiding the item happen only when not idle.
	 */
	@Override
	public final void loadContent (String html, NavigationHistory history)
	{
		if (!fragment.actionBarActivity.isFinishing())
		{
			fragment.voiceRange = new SoundParamsParser(TranslationCallbacks.this, html).parseSound();

			fragment.morphoRange = new LinkIdMatcher(TranslationCallbacks.this, html).extractLinkPair();

			if (!fragment.isIdle)
			{
				TranslationFragment.updateDemo(fragment);

				TranslationFragment.updateExpandedState(fragment);

				fragment.translationController.loadHtml(html);

				fragment.translationController.setNavigator(history);

				if (fragment.optionsHost != null)
					fragment.optionsHost.hideItem(getCurrentItem());
			}
		}
	}
}
