/*
 * LegacyWebSearchBar built with no visibility listener and embedded false, whose
 * onVisibilityChanged does nothing, so opening or closing search leaves the action bar layout as
 * it is; used below API 16.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

final class NoOpSearchBarLegacy extends LegacyWebSearchBar {
	NoOpSearchBarLegacy(ActionBarActivity activity,
			ImageView searchButton, ViewGroup searchBar, WebView webView,
			HintProvider hintProvider) {
		super(activity, searchButton, searchBar, webView, null, hintProvider,
				false);
	}

	@Override
	final void onVisibilityChanged(boolean open) {
	}
}
