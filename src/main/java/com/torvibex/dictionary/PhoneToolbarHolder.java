/*
 * Phone toolbar: on top of the shared ToolbarHolder buttons it creates a history bar and appends
 * it to the bottom container, then picks phone drawables for the hide-block, favorites and
 * flashcard icons from the state it is given.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;

final class PhoneToolbarHolder extends ToolbarHolder {
	final HistoryActionBar historyBar;

	public PhoneToolbarHolder(ActionBarActivity activity, View view,
			View.OnClickListener clickListener,
			NavigationListener2 navigationController) {
		super(activity, view, clickListener);
		this.historyBar = new HistoryActionBar(activity,
				navigationController);
		// Wrap width with full height keeps the history bar at its natural width; its view was
		// inflated without a parent, so this addView is its first attachment.
		bottomContainer.addView(historyBar.view,
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public final void updateHideBlockIcon(boolean collapsed) {
		// collapsed true shows the expand drawable, false the collapse one.
		hideBlockButton.setImageDrawable(AppHelper.decodeDrawable(
				activity.getResources(),
				collapsed ? R.drawable.icn_hideblock_expand
						: R.drawable.icn_hideblock_collapse));
	}

	@Override
	public final void updateFavoritesIcon(boolean favorite) {
		// favorite false selects the disabled favorites drawable.
		favoritesButton.setImageDrawable(AppHelper.decodeDrawable(
				activity.getResources(),
				favorite ? R.drawable.icn_add_favorites
						: R.drawable.icn_add_favorites_dis));
	}

	@Override
	public final void updateFlashcardIcon(boolean flashcard) {
		// flashcard true shows the add drawable, false the remove one.
		flashcardButton.setImageDrawable(AppHelper.decodeDrawable(
				activity.getResources(), flashcard ? R.drawable.icn_flashcard_add
						: R.drawable.icn_flashcard_remove));
	}
}
