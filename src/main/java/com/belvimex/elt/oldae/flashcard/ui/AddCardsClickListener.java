/*
 * Handles the three buttons of the add-cards popup using state held by its AddCardsController.
 * Select-all flips every card and redraws the grid, info opens a help dialog, and done commits the
 * box and then closes the popup.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.quiz.Card;

final class AddCardsClickListener implements View.OnClickListener {
    final AddCardsController controller;

    AddCardsClickListener(AddCardsController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.select_all:
            // If every card is already enabled, all are disabled; otherwise all are enabled. For
            // example, with 3 of 5 enabled this is false, so all 5 become enabled.
            final boolean oldState = controller.box.isAllEnabled();
            for (Object card : controller.cards) {
                ((Card) card).getItem().setEnabled(!oldState);
            }
            controller.adapter.notifyDataSetChanged();
            break;
        case R.id.info:
            FCAddingCardsActivity.showAddingInfoDialog(controller.fragment);
            break;
        case R.id.done:
            controller.finishAdding();
            controller.widgetManager.dismiss();
            break;
        }
    }
}
