/*
 * Tablet toolbar: on top of the ToolbarHolder buttons it builds an inline search bar from the
 * search and searchc views of the same layout, choosing the API 16 and up or legacy no-op variant
 * so opening search never resizes the action bar. It locks the search controls with the buttons
 * and uses tablet drawables for each icon state.
 */
package com.torvibex.dictionary;

import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;

public final class TabletToolbarHolder extends ToolbarHolder {
	public final SearchBar searchBar;

	public TabletToolbarHolder(ActionBarActivity activity, View view,
			WebView webView, View.OnClickListener clickListener,
			HintProvider hintProvider) {
		super(activity, view, clickListener);
		ImageView searchButton = (ImageView) view.findViewById(R.id.search);
		ViewGroup searchBar = (ViewGroup) view.findViewById(R.id.searchc);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.searchBar = new NoOpSearchBarApi16(activity, searchButton, searchBar, webView,
					hintProvider);
		} else {
			this.searchBar = new NoOpSearchBarLegacy(activity, searchButton, searchBar, webView,
					hintProvider);
		}
		// The search bar's own view must contain an active view; clicking it hides search.
		this.searchBar.searchBar.findViewById(R.id.active).setOnClickListener(
				new CloseSearchClickListener(this.searchBar));
	}

	@Override
	public final void setButtonsLocked(boolean locked) {
		// super runs first, so the toolbar buttons and the search controls end up in the same
		// locked state.
		super.setButtonsLocked(locked);
		searchBar.setControlsLocked(locked);
	}

	@Override
	public final void updateHideBlockIcon(boolean open) {
		// open true shows the expand drawable, false the collapse one.
		hideBlockButton.setImageDrawable(AppHelper.decodeDrawable(
				activity.getResources(),
				open ? R.drawable.icn_tb_hideblock_expand
						: R.drawable.icn_tb_hideblock_collapse));
	}

	@Override
	public final void updateFavoritesIcon(boolean favorite) {
		// favorite false selects the already-added favorites drawable.
		favoritesButton.setImageDrawable(AppHelper.decodeDrawable(
				activity.getResources(),
				favorite ? R.drawable.icn_tb_add_favorites
						: R.drawable.icn_tb_add_favorites_already));
	}

	@Override
	public final void updateFlashcardIcon(boolean flashcard) {
		// flashcard true shows the add drawable, false the remove one.
		flashcardButton.setImageDrawable(AppHelper.decodeDrawable(
				activity.getResources(),
				flashcard ? R.drawable.icn_tb_flashcard_add
						: R.drawable.icn_tb_flashcard_remove));
	}
}
