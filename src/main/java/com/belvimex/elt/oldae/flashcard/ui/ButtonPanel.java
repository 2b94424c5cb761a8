package com.belvimex.elt.oldae.flashcard.ui;

import android.view.View;

/**
 * Контроллер серии кнопок для отображения под карточкой при просмотре и повторении.
 */
abstract class ButtonPanel {
    /** кнопки панели */
    private View buttons[];
    private View.OnClickListener clickListener;
    private final View panelLayout;

    /** Создание панели кнопок
     * @param listener слушатель нажатий, назначаемый кнопкам панели
     * @param panelLayout макет панели с кнопками */
    ButtonPanel(View.OnClickListener listener, View panelLayout) {
        this.clickListener = listener; 
        this.panelLayout = panelLayout;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the whole panel.
     */
    final void setPanelVisibility(final int showIfVisible) {
        panelLayout.setVisibility(showIfVisible);
    }

    /**
     * Needs bindButtons to have run first; before that the button array is null.
     */
    public final void setButtonsEnabled(boolean enabled) {
        for (View b : buttons) b.setEnabled(enabled);
    }

    /**
     * Buttons are looked up inside the panel layout only and all get the same listener; an id
     * missing from the layout fails on setOnClickListener.
     */
    final void bindButtons(int ...ids) {
        buttons = new View[ids.length];
        int i = 0;
        for (int id : ids) {
            buttons[i] = panelLayout.findViewById(id);
            buttons[i++].setOnClickListener(clickListener);
        }
    }
}
