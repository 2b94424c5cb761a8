/*
 * Two values marking a session as running or finished.
 */
package com.belvimex.elt.oldae.flashcard.ui;

public enum SessionStatus {
    IN_PROGRESS,
    COMPLETE
}
