/*
 * Builds the custom action bar view for web search: a horizontal row holding a search bar that
 * takes the spare width and a history bar on its right. The search bar version depends on the API
 * level, and a SearchLayoutCallback resizes the row and hides the history bar as search opens and
 * closes. showInActionBar installs the row only if it has no parent.
 */
package com.torvibex.dictionary;

import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvimex.elt.oldae.R;

final class SearchActionBar {
	public final ActionBarActivity activity;
	public final SearchBar searchBar;
	public final NavigationBarHolder historyBar;
	LinearLayout container;

	public SearchActionBar(ActionBarActivity activity, WebView webView,
			NavigationListener2 navigationController,
			HintProvider hintProvider, boolean embedded) {
		super();
		this.activity = activity;
		// The callback keeps this object and reads its historyBar and container when search
		// visibility changes.
		SearchLayoutCallback callback = new SearchLayoutCallback(this,
				embedded, activity);
		View v = LayoutInflater.from(activity).inflate(
				R.layout.actionbar_in_websearch, null);
		ImageView searchButton = (ImageView) v.findViewById(R.id.search);
		// JELLY_BEAN is API 16; older devices get the legacy bar, and both resize through
		// SearchLayoutHelper.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			searchBar = new SearchBarApi16(activity, searchButton, (ViewGroup) v,
					webView, callback, hintProvider, embedded);
		} else {
			searchBar = new SearchBarLegacy(activity, searchButton, (ViewGroup) v,
					webView, callback, hintProvider, embedded);
		}
		historyBar = new HistoryActionBar(activity, navigationController);
		container = new LinearLayout(this.activity);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 gives the search bar all the room left after the history bar's
		// natural width.
		container.addView(searchBar.container, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		container.addView(historyBar.view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final void showInActionBar() {
		// A container that already has a parent is not set again, so repeated calls do not re-add
		// it and avoid an already-has-parent error.
		if (container.getParent() == null) {
			activity.getSupportActionBar().setCustomView(container,
					new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT,
							Gravity.RIGHT));
		}
	}
}
