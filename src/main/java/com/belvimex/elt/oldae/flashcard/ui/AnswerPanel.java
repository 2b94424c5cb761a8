package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;

import com.belvimex.elt.oldae.R;

/** Отображение кнопок "Правильно" и "Неправильно" после просмотра задней части карты */
final class AnswerPanel extends ButtonPanel {
    /**
     * Binds the positive and negative answer buttons inside the answers panel of the quiz layout.
     */
    AnswerPanel(View.OnClickListener clickListener, View quiz) {
        super(clickListener, quiz.findViewById(R.id.panel_answers));
        bindButtons(R.id.btn_positive_quiz, R.id.btn_negative_quiz);
    }
}
