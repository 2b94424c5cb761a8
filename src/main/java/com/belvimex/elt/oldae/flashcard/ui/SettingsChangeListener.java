/*
 * Callback for list refreshes and for changes of the selection mode.
 */
package com.belvimex.elt.oldae.flashcard.ui;

public interface SettingsChangeListener {
    void refresh();

    void onModeChanged(SelectionMode mode);
}
