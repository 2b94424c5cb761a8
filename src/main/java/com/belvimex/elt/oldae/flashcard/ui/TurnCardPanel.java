/*
 * Binds the turn-card button in the turn-card panel layout to the given listener; PanelController
 * shows this panel while the card's front side is displayed.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;

import com.belvimex.elt.oldae.R;

/** Отображение кнопки "Повернуть карту" */
final class TurnCardPanel extends ButtonPanel {
    TurnCardPanel(View.OnClickListener clickListener, View quiz) {
        super(clickListener, quiz.findViewById(R.id.panel_turn_card));
        bindButtons(R.id.btn_turn_card_quiz);
    }
}
