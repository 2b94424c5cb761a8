/*
 * Search bar for devices below API 16 that resizes the action bar custom view on open and close
 * through SearchLayoutHelper, which reads embedded, activity and container from this bar.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

final class SearchBarLegacy extends LegacyWebSearchBar {
	SearchBarLegacy(ActionBarActivity activity,
			ImageView searchButton, ViewGroup searchBar, WebView webView,
			VisibilityListener visibilityListener,
			HintProvider hintProvider, boolean embedded) {
		super(activity, searchButton, searchBar, webView,
				visibilityListener, hintProvider, embedded);
	}

	@Override
	final void onVisibilityChanged(boolean open) {
		SearchLayoutHelper.applySearchWidth(this, open);
	}
}
