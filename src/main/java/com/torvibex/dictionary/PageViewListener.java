/*
 * Callbacks for a page becoming ready and its container being attached.
 */
package com.torvibex.dictionary;

public interface PageViewListener
{
	void onPageReady ();

	void onPageAttached (WebViewContainer container);
}
