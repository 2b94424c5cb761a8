/*
 * Holds settings-screen options read from a Bundle: whether to inflate the action bar (default
 * true) and an initial box id (default -1). A null bundle or a missing key keeps the default.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.os.Bundle;

public final class FlashcardSettingsArgs {
    boolean inflateActionBar = true;
    private long initialBoxId = -1L;

    public FlashcardSettingsArgs() {
    }

    private FlashcardSettingsArgs(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("INFLATE_ACTION_BAR")) {
                inflateActionBar = arguments.getBoolean("INFLATE_ACTION_BAR");
            }
            if (arguments.containsKey("INITIAL_FLASHCARD_BOX_ID")) {
                initialBoxId = arguments.getLong("INITIAL_FLASHCARD_BOX_ID", -1L);
            }
        }
    }

    /** Unexposed. Reads arguments if any are present */
    FlashcardSettingsArgs(Bundle arguments, byte unused) {
        this(arguments);
    }


}
