/*
 * Binds the repeat button in the repeat-panel layout to the given listener; PanelController shows
 * this panel when the card is complete.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;

import com.belvimex.elt.oldae.R;

/** Отображение кнопки "Повторить" */
final class RepeatPanel extends ButtonPanel {
    RepeatPanel(View.OnClickListener clickListener, View quiz) {
        super(clickListener, quiz.findViewById(R.id.panel_repeat));
        bindButtons(R.id.btn_repeat_quiz);
    }
}
