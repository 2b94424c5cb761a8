/*
 * When the watched animation ends, sets its image to level 2 and starts the owner's grow animation
 * on it. Passing a next listener lets the end of that grow animation start the following step.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

final class ChainedAnimationListener implements Animation.AnimationListener {
    final QuizBullets owner;
    final ImageView imageView;
    final int imageLevel;
    final Animation.AnimationListener nextListener;

    ChainedAnimationListener(QuizBullets owner, ImageView imageToAnimate, Animation.AnimationListener nextListener) { 
        this.owner = owner;
        this.imageView = imageToAnimate;
        this.imageLevel = 2;
        this.nextListener = nextListener;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        imageView.setImageLevel(imageLevel);
        // growAnim belongs to QuizBullets and is shared, so a null next listener leaves whatever
        // listener it last received in place.
        if (nextListener != null)
            owner.growAnim.setAnimationListener(nextListener);
        imageView.startAnimation(owner.growAnim);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {    }
    
    @Override
    public final void onAnimationStart(Animation animation) {     }
}
