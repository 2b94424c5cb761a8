/*
 * Base for toolbars: finds the morpho, hide-block, voice, favorites and flashcard buttons in a
 * layout, routes all five to one click listener, and exposes a bottom container for subclasses to
 * fill. Subclasses choose the drawables for each icon state.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvimex.elt.oldae.R;

abstract class ToolbarHolder {
	public final ActionBarActivity activity;
	protected final View view;
	protected final ImageView morphoButton;
	protected final ImageView hideBlockButton;
	protected final ImageView voiceButton;
	protected final ImageView favoritesButton;
	protected final ImageView flashcardButton;
	protected final ViewGroup bottomContainer;

	public ToolbarHolder(ActionBarActivity activity, View view,
			View.OnClickListener clickListener) {
		super();
		this.activity = activity;
		this.view = view;
		this.morphoButton = (ImageView) view.findViewById(R.id.morpho);
		// One listener serves all five buttons, so it can tell them apart only by the clicked
		// view, such as its id.
		morphoButton.setOnClickListener(clickListener);
		this.hideBlockButton = (ImageView) view.findViewById(R.id.hideblock);
		hideBlockButton.setOnClickListener(clickListener);
		this.voiceButton = (ImageView) view.findViewById(R.id.voice);
		voiceButton.setOnClickListener(clickListener);
		this.favoritesButton = (ImageView) view.findViewById(R.id.favorites);
		favoritesButton.setOnClickListener(clickListener);
		this.flashcardButton = (ImageView) view
				.findViewById(R.id.add_or_remove_flashcard);
		flashcardButton.setOnClickListener(clickListener);
		// PhoneToolbarHolder adds its history bar to this container.
		this.bottomContainer = (ViewGroup) view
				.findViewById(R.id.historier_bottom_location);
	}

	/**
	 * Locking clears clickable on all five buttons; TabletToolbarHolder extends this and calls
	 * super first.
	 */
	public void setButtonsLocked(boolean locked) {
		morphoButton.setClickable(!locked);
		hideBlockButton.setClickable(!locked);
		voiceButton.setClickable(!locked);
		favoritesButton.setClickable(!locked);
		flashcardButton.setClickable(!locked);
	}

	public abstract void updateHideBlockIcon(boolean collapsed);

	public abstract void updateFavoritesIcon(boolean favorite);

	public abstract void updateFlashcardIcon(boolean flashcard);
}
