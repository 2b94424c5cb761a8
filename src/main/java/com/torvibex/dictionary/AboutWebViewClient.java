/*
 * Each link the About page's WebView tries to follow is opened through IntentLauncher.openUrl, and
 * returning true stops the WebView loading it itself.
 */
package com.torvibex.dictionary;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.IntentLauncher;

final class AboutWebViewClient extends WebViewClient
{

	final AboutActivity activity;

	AboutWebViewClient (AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading (WebView view, String url)
	{
		IntentLauncher.openUrl(activity, url);

		return true;
	}
}
