/*
 * Shows one of three button panels under the card to match the card's state, and guards the
 * buttons against repeated taps. Every button click goes through a PanelClickListener, which
 * disables all buttons after passing the click on. showStateAnimated enables them again: at once
 * when there is no animation, or through PanelAnimationListener when the given animation ends.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;
import android.view.animation.Animation;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.quiz.CardState;

/**
 * Управление отображением кнопок под карточкой при просмотре и повторении
 */
final class PanelController {
    private final AnswerPanel answerPanel;
    private final TurnCardPanel turnCardPanel;
    private final RepeatPanel repeatPanel;
    private final View view;
    private Animation.AnimationListener animationListener = new PanelAnimationListener(this);
    /** передается всем панелям в момент конструирования вместо onClick */
    private View.OnClickListener clickListener;
    
    PanelController(View.OnClickListener listener, View quiz) {
        // The wrapper must exist before the panels are built, since each panel binds its buttons
        // to the listener it receives in its constructor.
        clickListener = new PanelClickListener(this, listener); 
        view = quiz.findViewById(R.id.panels_with_buttons);
        answerPanel = new AnswerPanel(clickListener, quiz);
        turnCardPanel = new TurnCardPanel(clickListener, quiz);
        repeatPanel = new RepeatPanel(clickListener, quiz);
    }
    
    void setButtonsEnabled(boolean enabled) {
        answerPanel.setButtonsEnabled(enabled);
        turnCardPanel.setButtonsEnabled(enabled);
        repeatPanel.setButtonsEnabled(enabled);
    }

    public final View getView() {
        return view;
    }

    public final void showState(CardState stateOfCard) {
        showStateAnimated(stateOfCard, null);
    }
    
    /** 
     * Показывает панель кнопок, соответствующую состоянию карты.
     * Если передана анимация, кнопки недоступны на время её проигрывания.
     *
     * @param stateOfCard состояние карты {@link CardState} */
    public final void showStateAnimated(CardState stateOfCard, Animation animateAction) {
        view.setVisibility(View.VISIBLE);
        if (animateAction != null) {
            animateAction.setAnimationListener(animationListener); 
            view.startAnimation(animateAction);
        } else {
            // Without an animation, buttons are enabled here, including those in panels about to
            // be hidden.
            setButtonsEnabled(true);
        }
        // SHOWING_FRONT_SIDE leaves only the turn-card panel, SHOWING_BACK_SIDE only the answer
        // panel and COMPLETE only the repeat panel. WAIT_FOR_SHOW hides all three while the
        // container stays visible; a state not listed changes no panel.
        switch (stateOfCard) {
        case SHOWING_BACK_SIDE:
            turnCardPanel.setPanelVisibility(View.GONE);
            answerPanel.setPanelVisibility(View.VISIBLE);
            repeatPanel.setPanelVisibility(View.GONE);
            break;
        case SHOWING_FRONT_SIDE:
            turnCardPanel.setPanelVisibility(View.VISIBLE);
            answerPanel.setPanelVisibility(View.GONE);
            repeatPanel.setPanelVisibility(View.GONE);
            break;
        case WAIT_FOR_SHOW: 
            turnCardPanel.setPanelVisibility(View.GONE);
            answerPanel.setPanelVisibility(View.GONE);
            repeatPanel.setPanelVisibility(View.GONE);
            break;
        case COMPLETE: 
            turnCardPanel.setPanelVisibility(View.GONE);
            answerPanel.setPanelVisibility(View.GONE);
            repeatPanel.setPanelVisibility(View.VISIBLE);
            break;
        }
    }
}
