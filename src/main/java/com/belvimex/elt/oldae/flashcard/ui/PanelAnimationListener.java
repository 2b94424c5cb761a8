/*
 * Keeps panel buttons disabled while a panel animation plays: every button is disabled when it
 * starts and enabled again when it ends. PanelController attaches it to the animation passed to
 * showStateAnimated.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {
    final PanelController controller;
    PanelAnimationListener(PanelController controller) { 
        this.controller = controller;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        controller.setButtonsEnabled(false);
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
        controller.setButtonsEnabled(true);
    }
}
