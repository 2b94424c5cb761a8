/*
 * Draws one progress dot per quiz card in one or two rows and sets each dot's drawable level from
 * its card's state. bulletViews keeps the dots in card order, so index i matches card i, and
 * updateBullets requires the two counts to be equal.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.quiz.QuizSession;

import java.util.ArrayList;
import java.util.List;

final class QuizBullets {
    private final LayoutInflater inflater;
    LinearLayout firstRow;
    LinearLayout secondRow;
    Animation growAnim;
    List bulletViews;
    private final QuizSession quiz;
    private Animation shrinkAnim;

    QuizBullets(View rootView, QuizSession quiz) {
        inflater = LayoutInflater.from(rootView.getContext());
        shrinkAnim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.shrink_from_bottom);
        growAnim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.grow_from_top);
        this.quiz = quiz;
        firstRow = (LinearLayout) rootView.findViewById(R.id.quiz_bullets_first);
        secondRow = (LinearLayout) rootView.findViewById(R.id.quiz_bullets_second);
        buildBullets();
    }

    /**
     * Both rows are emptied and rebuilt; with no cards nothing is added.
     */
    private void buildBullets() {
        final int len = quiz.getCards().size();
        bulletViews = new ArrayList(len);
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        if (len != 0) {
            int firstCount = len;
            int secondCount = 0;
            // Above 10 cards the second row takes len/2 and the first takes the rest: 11 gives 6
            // and 5, while 10 stay in one row.
            if (len > 10) {
                secondCount = (len / 2);
                firstCount = len - secondCount;
            }
            firstRow.setVisibility(firstCount > 0 ? View.VISIBLE : View.INVISIBLE);
            for (int i = 0; i < firstCount; i++) {
                final View bulletView = inflater.inflate(R.layout.mflashcard_quiz_bullet, firstRow, false);
                final ImageView view = (ImageView) bulletView.findViewById(R.id.flashcard_bullet_image_view);
                // Level 1 is the same level updateBullets gives a WAIT_FOR_SHOW card.
                view.setImageLevel(1);
                bulletViews.add(view);
                firstRow.addView(bulletView);
            }

            secondRow.setVisibility(secondCount > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < secondCount; i++) {
                final View bulletView = inflater.inflate(R.layout.mflashcard_quiz_bullet, secondRow, false);
                final ImageView view = (ImageView) bulletView.findViewById(R.id.flashcard_bullet_image_view);
                view.getDrawable().setLevel(1);
                bulletViews.add(view);
                secondRow.addView(view);
            }
        }
    }

    /**
     * Must be called after the card list changes size, because updateBullets throws when the
     * counts differ.
     */
    public final void reset() {
        buildBullets();
        updateBullets(null);
    }

    public final void updateBullets(Animation.AnimationListener listener) {
        final int length = quiz.getCards().size();
        final int listSize = bulletViews.size();
        if (listSize != length) {
            throw new IllegalStateException("Size of bullets list not equals size of cards list. BulletsSize:" + listSize + "QuizCardsSize:" + length);
        }
        if (length != 0) {
            List list = quiz.getCards();
            for (int i = 0; i < list.size(); i++) {
                final Card card = (Card) list.get(i);
                final ImageView bullet = (ImageView) bulletViews.get(i);
                switch (card.getState()) {
                    case SHOWING_FRONT_SIDE:
                    case SHOWING_BACK_SIDE:
                        // A showing card whose dot is already at level 2 is left alone when no
                        // listener is given. Otherwise the dot shrinks, with
                        // ChainedAnimationListener passing on the listener.
                        if (2 == bullet.getDrawable().getLevel()){
                            if (listener == null) {
                                break;
                            }
                        }
                        shrinkAnim.setAnimationListener(new ChainedAnimationListener(this, bullet, listener));
                        bullet.startAnimation(shrinkAnim);
                        break;
                    case COMPLETE:
                        // A right answer sets level 3 and a wrong one level 4.
                        if (card.getAnswer()) {
                            bullet.setImageLevel(3);
                        } else {
                            bullet.setImageLevel(4);
                        }
                        break;
                    case WAIT_FOR_SHOW:
                        bullet.setImageLevel(1);
                        break;
                }
                bullet.invalidate();
            }
        }
    }
}
