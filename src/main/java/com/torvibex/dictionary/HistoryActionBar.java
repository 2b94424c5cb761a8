/*
 * Navigation bar built from the actionbar_in_history layout, inflated without a parent so
 * PhoneToolbarHolder and SearchActionBar can place its view themselves.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;

import com.belvimex.elt.oldae.R;

final class HistoryActionBar extends NavigationBarHolder {
	HistoryActionBar(ActionBarActivity activity,
			NavigationListener2 navigationController) {
		super(activity, LayoutInflater.from(activity).inflate(
				R.layout.actionbar_in_history, null), navigationController);
	}
}
