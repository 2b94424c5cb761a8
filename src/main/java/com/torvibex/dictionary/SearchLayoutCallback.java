/*
 * Visibility listener for SearchActionBar: hides the history bar while search is open and sets the
 * whole row again as the right-aligned action bar custom view, sized by whether search is open and
 * whether the bar is wide.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

final class SearchLayoutCallback implements VisibilityListener {
	final SearchActionBar owner;
	final boolean wide;
	final ActionBarActivity activity;

	SearchLayoutCallback(SearchActionBar owner, boolean wide,
			ActionBarActivity activity) {
		this.owner = owner;
		this.wide = wide;
		this.activity = activity;
	}

	@Override
	public final void onVisibilityChanged(boolean open) {
		owner.historyBar.view.setVisibility(open ? View.GONE : View.VISIBLE);
		if (open) {
			// Open and wide fills the bar; open and narrow is fixed at 365 dp, e.g. 1095 px at
			// density 3.
			if (wide) {
				activity.getSupportActionBar().setCustomView(owner.container,
						new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT,
								Gravity.RIGHT));
			} else {
				activity.getSupportActionBar().setCustomView(owner.container,
						new ActionBar.LayoutParams((int) TypedValue
								.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 365f,
										activity.getResources()
												.getDisplayMetrics()),
								ViewGroup.LayoutParams.MATCH_PARENT,
								Gravity.RIGHT));
			}
		} else {
			// Closing goes back to wrap content, the same params showInActionBar uses.
			activity.getSupportActionBar().setCustomView(owner.container,
					new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT,
							Gravity.RIGHT));
		}
	}
}
