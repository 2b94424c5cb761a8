/*
 * Groups a switcher layout, web view and tablet toolbar holder for one page; only the web view has
 * a public getter.
 */
package com.torvibex.dictionary;

import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

public final class WebViewContainer
{

	WebView webView;

	SwitcherLayout switcher;

	TabletToolbarHolder host;

	public WebViewContainer (SwitcherLayout switcher, WebView webView, TabletToolbarHolder host)
	{
		super();

		this.webView = webView;
		this.switcher = switcher;
		this.host = host;
	}

	public final WebView getWebView ()
	{
		return webView;
	}
}
