package com.belvimex.elt.oldae.flashcard.ui;

/** Определяет внешний вид {@link FCSettingsFragment} */
public enum SelectionMode {
    /**
     * Plain list display with no contextual selection.
     */
    NORMAL,
    /**
     * Display used while the contextual delete action mode is open.
     */
    ACTIONB_CONTEXTUAL_SELECTION;
}
