/*
 * Finds the buy, app, demo and pause buttons, the state and status texts and the progress bar
 * inside one view, and hides them all. Later code then turns on only what applies.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ProductButtonViews {

    final View view;
    final Button buyButton;
    final Button appButton;
    final Button demoButton;
    final Button pauseButton;
    final TextView stateText;
    final TextView statusLeft;
    final TextView statusRight;
    final ProgressBar progressBar;

    /**
     * Unlike the other view holders, this one leaves the parent view itself visible.
     */
    ProductButtonViews(View view) {
        this.view = view;
        buyButton = (Button) view.findViewById(R.id.buy);
        buyButton.setVisibility(View.GONE);
        appButton = (Button) view.findViewById(R.id.app);
        appButton.setVisibility(View.GONE);
        demoButton = (Button) view.findViewById(R.id.demo);
        demoButton.setVisibility(View.GONE);
        pauseButton = (Button) view.findViewById(R.id.pause);
        pauseButton.setVisibility(View.GONE);
        stateText = (TextView) view.findViewById(R.id.state);
        // The state text is the only child allowed to be missing from the layout, so the field may
        // be null and must be checked before use.
        if(stateText != null) stateText.setVisibility(View.GONE);
        statusLeft = (TextView) view.findViewById(R.id.status_left);
        statusLeft.setVisibility(View.GONE);
        statusRight = (TextView) view.findViewById(R.id.status_right);
        statusRight.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
    }
}
