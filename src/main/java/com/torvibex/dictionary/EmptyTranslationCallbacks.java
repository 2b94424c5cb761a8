/*
 * Translation controller whose info, word, entry and content callbacks are all empty, so those
 * events are ignored. It passes the activity, dictionary controller and web view to the parent and
 * keeps a fragment reference.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.webkit.WebView;

import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;
import com.evrivo.translation.NavigationHistory;
import com.evrivo.translation.TranslationController;

final class EmptyTranslationCallbacks extends TranslationController
{

	final TranslationFragment fragment;

	EmptyTranslationCallbacks (TranslationFragment fragment, Activity activity, DictionaryController dictionaryController,
	        WebView webView)
	{
		super(activity, dictionaryController, webView);

		this.fragment = fragment;
	}

	@Override
	public final void showInfo (int code, String word)
	{
	}

	@Override
	public final void showWord (WordItem item)
	{
	}

	@Override
	public final void showEntry (WordItem item, String name, String headwords)
	{
	}

	@Override
	public final void loadContent (String html, NavigationHistory history)
	{
	}
}
