/*
 * Wraps a back and forward bar: finds enabled and disabled back and forward images in the given
 * layout and wires both enabled ones to the navigation listener. Subclasses supply the layout;
 * updateVisibility then shows each enabled image or its disabled twin.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import com.belvimex.elt.oldae.R;

abstract class NavigationBarHolder {
	final ActionBarActivity activity;
	final View view;
	final ImageView backButton;
	final ImageView backDisabled;
	final ImageView forwardButton;
	final ImageView forwardDisabled;

	NavigationBarHolder(ActionBarActivity activity, View layoutRoot,
			NavigationListener2 navigationController) {
		super();
		this.activity = activity;
		this.view = layoutRoot;
		// findViewById returns null if the layout lacks this id, and the setOnClickListener call
		// right after would then throw.
		this.backButton = (ImageView) layoutRoot.findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener(this,
				navigationController));
		this.backDisabled = (ImageView) layoutRoot.findViewById(R.id.back_dis);
		this.forwardButton = (ImageView) layoutRoot.findViewById(R.id.forward);
		forwardButton.setOnClickListener(new ForwardClickListener(this,
				navigationController));
		this.forwardDisabled = (ImageView) layoutRoot
				.findViewById(R.id.forward_dis);
	}

	public final void updateVisibility(boolean showBack, boolean showForward) {
		// Example: back true, forward false shows backButton and forwardDisabled; back false,
		// forward true shows backDisabled and forwardButton.
		if (showBack
				|| showForward) {
			backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
			backDisabled.setVisibility(!showBack ? View.VISIBLE : View.GONE);
			forwardButton.setVisibility((showForward ? View.VISIBLE
					: View.GONE));
			forwardDisabled.setVisibility(showForward ? View.GONE
					: View.VISIBLE);
		} else {
			// With neither direction available all four images are GONE, so the bar takes no space
			// instead of showing two disabled arrows.
			backButton.setVisibility(View.GONE);
			backDisabled.setVisibility(View.GONE);
			forwardButton.setVisibility(View.GONE);
			forwardDisabled.setVisibility(View.GONE);
		}
	}
}
