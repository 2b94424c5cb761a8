/*
 * Holds a badge container and its four badge children, all hidden on construction. showBadge
 * reveals one badge together with the container, so the container appears only once some badge is
 * shown.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BadgeViews {

    final View view;
    final ImageView neuBadge;
    final View bestsellerBadge;
    final TextView discountText;
    final ImageView discountImage;

    BadgeViews(View warningBadges) {
        this.view = warningBadges;
        warningBadges.setVisibility(View.GONE);
        neuBadge = (ImageView) warningBadges.findViewById(R.id.neu);
        neuBadge.setVisibility(View.GONE);
        bestsellerBadge = warningBadges.findViewById(R.id.bestseller);
        bestsellerBadge.setVisibility(View.GONE);
        discountText = (TextView) warningBadges.findViewById(R.id.discount_text);
        discountText.setVisibility(View.GONE);
        discountImage = (ImageView) warningBadges.findViewById(R.id.discount_image);
        discountImage.setVisibility(View.GONE);
    }

    /**
     * Makes the given badge and the container visible. Nothing here hides them again, so a reused
     * instance keeps earlier badges showing.
     */
    final void showBadge(View badge) {
        badge.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }
}
